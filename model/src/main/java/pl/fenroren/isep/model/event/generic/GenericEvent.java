/*
 * Persists a generic-channel event in EVENT_GENERIC, joined to EVENT by a shared ID with cascading
 * delete, and declares named queries to find it by transaction ID or by msisdn and status. New
 * instances start PENDING on the GENERIC channel, and the two-argument constructor then replaces
 * transaction ID and status. The operation string ID and the parameter map are transient, so
 * getDiscriminator and getOperationParameters reflect only what was set on this in-memory
 * instance.
 */
package pl.fenroren.isep.model.event.generic;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.Index;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.event.Event;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

@Entity
@NamedQueries({ 
	// Because of the unique index on TRANSACTION_ID, a non-null transaction ID matches at most one
	// row.
	@NamedQuery(
		name = GenericEvent.QRY_FIND_BY_TRANSACTION_ID, 
		query = "SELECT e FROM GenericEvent e "
			+ "WHERE e.transactionId=:transactionId"), 
	@NamedQuery(
		name = GenericEvent.QRY_FIND_BY_MSISDN, 
		query = "SELECT e FROM GenericEvent e "
			+ "WHERE e.msisdn=:msisdn "
			+ "AND e.status=:status") 
})
@DiscriminatorValue(GenericEvent.EVENT_TYPE_GENERIC)
@PrimaryKeyJoinColumn(
		name = "ID", 
		referencedColumnName = "ID", 
		foreignKey = @ForeignKey(
				name = "FK_EVENT_GENERIC_EVENT",
				foreignKeyDefinition = "FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
@Table(
	name = "EVENT_GENERIC", 
	indexes = @Index(
		name = "UID_GENERIC_EVENT_TRANSACTION_ID", 
		unique = true, 
		columnList = "TRANSACTION_ID"))
public class GenericEvent extends Event {
	
	public static final String EVENT_TYPE_GENERIC = "GENERIC";
	
	private static final long serialVersionUID = -5409265685507104802L;

	public static final String QRY_FIND_BY_TRANSACTION_ID = "GenericEvent.findByTransactionId";
	
	public static final String QRY_FIND_BY_MSISDN = "GenericEvent.findByMsisdn";
	
	@Convert(converter = LocalDateTimeConverter.class)
	@Column(name = "FINISH_DATE")
    private LocalDateTime finishDate;

	@Column(name = "TRANSACTION_ID")
	private String transactionId;
	
	// Stored by ordinal, so PENDING is saved as 0; inserting or reordering constants in Status
	// changes how existing rows are read.
	@Enumerated(EnumType.ORDINAL)
	private Status status;
	
	@Column(name = "ERR_CODE")
	private String errCode;
	
	@Column(name = "SERVICE_NAME")
	private String serviceName;

	@Transient
	private String operationStringId;
	
	@Transient
	private Map<String, String> params = new HashMap<>();

	public GenericEvent() {
		eventType = EVENT_TYPE_GENERIC;
		channel = Channel.GENERIC;
		// Set together with type and channel so that a no-arg instance, including one JPA creates
		// before loading fields, starts with a status.
		status = Status.PENDING;
	}

	public GenericEvent(String transactionId, Status status) {
		// Runs the defaults first; the passed status then overrides PENDING, even when it is null.
		this();
		this.transactionId = transactionId;
		this.status = status;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getOperationStringId() {
		return operationStringId;
	}

	public void setOperationStringId(String operationStringId) {
		this.operationStringId = operationStringId;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	@SuppressWarnings("javadoc")
	@Override
	public String getDiscriminator() {
		// Null unless setOperationStringId was called on this instance, since the field is not
		// persisted.
		return operationStringId;
	}

	@Override
	public String getRegexString() {
	    // Always null, so this type supplies no match string.
	    return null;
	}

	@SuppressWarnings("javadoc")
	@Override
	public Map<String, String> getOperationParameters() {
		// Returns the live map, so entries added by callers or through addOperationParameter are
		// shared.
		return params;
	}

	@SuppressWarnings("javadoc")
	public void addOperationParameter(String name, String value) {
		params.put(name, value);
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public LocalDateTime getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(LocalDateTime finishDate) {
		this.finishDate = finishDate;
	}

	@Override
	public String toString() {
		return MessageFormat.format(
					"GenericEvent [id={0}, msisdn={1}, service={2}, status={3}, transactionId={4}]", 
					getId(), getMsisdn(), serviceName, status, transactionId);
	}

	/**
	 * Processing state of a generic event.
	 */
	public enum Status {
		PENDING
	}

}
