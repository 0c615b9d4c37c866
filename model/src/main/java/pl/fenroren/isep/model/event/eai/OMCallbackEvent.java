/*
 * Persists a callback event on the EAI channel as a row of EVENT_OM_CALLBACK that shares its ID
 * with an EVENT row and is deleted with it through the cascading foreign key. Construction fixes
 * the type, channel and timestamp, and the four-argument constructor then fills msisdn, service
 * name, action and status. getDiscriminator joins service name and action, getRegexString exposes
 * the status, and operation parameters exist only in memory.
 */
package pl.fenroren.isep.model.event.eai;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.event.Event;

@Entity
@DiscriminatorValue(OMCallbackEvent.EVENT_TYPE_OM_CALLBACK)
@PrimaryKeyJoinColumn(
		name = "ID", 
		referencedColumnName = "ID", 
		foreignKey = @ForeignKey(
				name = "FK_EVENT_OM_CALLBACK_EVENT",
				foreignKeyDefinition = "FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
@Table(name = "EVENT_OM_CALLBACK")
public class OMCallbackEvent extends Event {

	/**
	 * Used both as the JPA discriminator value and as the eventType set in the constructor, so the
	 * two stay equal.
	 */
	public static final String EVENT_TYPE_OM_CALLBACK = "OM_CALLBACK";
	
	private static final long serialVersionUID = -6219306927565278052L;

	@Column(name = "SERVICE_NAME")
	private String serviceName;

	@Column(name = "ACTION")
	private String action;

	@Column(name = "STATUS")
	private String status;

	/**
	 * Transient, so added parameters are not stored and an instance loaded from the database
	 * starts with an empty map.
	 */
	@Transient
	private Map<String, String> operationParameters = new HashMap<>();

	public OMCallbackEvent() {
		eventType = EVENT_TYPE_OM_CALLBACK;
		channel = Channel.EAI;
		eventDate = LocalDateTime.now();
	}

	public OMCallbackEvent(String msisdn, String serviceName, String action, String status) {
		this();
		this.msisdn = msisdn;
		this.serviceName = serviceName;
		this.action = action;
		this.status = status;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getDiscriminator() {
		// Null fields print as "null"; service "X" with action "ADD" gives "X-ADD".
		return String.format("%s-%s", serviceName, action);
	}
    
    @Override
    public String getRegexString() {
        return String.format("status=%s", status);
    }
	
	@Override
	public Map<String, String> getOperationParameters() {
		// Returns the live map, so changes the caller makes are seen by this event.
		return operationParameters;
	}

	public void addOperationParameter(String name, String value) {
		operationParameters.put(name, value);
	}

	@Override
	public String toString() {
		return String.format(
				"%s[id=%s, channel=%s, msisdn=%s, serviceName=%s, action=%s, status=%s]",
				getClass().getSimpleName(), id, channel, msisdn, serviceName, action, status);
	}

}
