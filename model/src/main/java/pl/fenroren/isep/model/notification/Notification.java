/*
 * Maps messages from a sender to a recipient onto the NOTIFICATION table, with subclasses told
 * apart by the CHANNEL column. Rows start unprocessed and are picked up through the named queries.
 * These filter on the processed flag, split work by ID modulo a partition count, and can restrict
 * rows to an hour window given by timeFrom and timeTo. A notification built with a non-null date
 * counts as already processed, so none of the unprocessed queries return it. Processed rows can
 * later be looked up by transaction ID.
 */
package pl.fenroren.isep.model.notification;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.event.Event;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

@Entity
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name="CHANNEL", discriminatorType = DiscriminatorType.STRING)
@Table(name="NOTIFICATION")
@NamedQueries({
	@NamedQuery(
			name = Notification.QRY_FIND_UNPROCESSED,
			query = "SELECT n FROM Notification n WHERE n.processed=false"
			),
	@NamedQuery(
			name = Notification.QRY_FIND_UNPROCESSED_BY_PARTITION_COUNT_AND_MODULO,
			query = "SELECT n FROM Notification n WHERE n.processed=false AND MOD(n.id, :partitionCount)=:modulo"
			),
	@NamedQuery(
			name = Notification.QRY_FIND_UNPROCESSED_BY_CURRENT_TIME_PARTITION_COUNT_AND_MODULO,
			query = "SELECT n FROM Notification n WHERE n.processed=false AND MOD(n.id, :partitionCount)=:modulo AND ((n.timeFrom IS NULL AND n.timeTo IS NULL) OR (n.timeFrom IS NOT NULL AND n.timeTo IS NOT NULL AND :currentHour BETWEEN n.timeFrom AND n.timeTo))"
			),
	@NamedQuery(
			name = Notification.QRY_COUNT_UNPROCESSED,
			query = "SELECT COUNT(n) FROM Notification n WHERE n.processed=false"
			),
	@NamedQuery(
			name = Notification.QRY_COUNT_UNPROCESSED_BY_CURRENT_TIME,
			query = "SELECT COUNT(n) FROM Notification n WHERE n.processed=false AND"
					+ "((n.timeFrom IS NULL AND n.timeTo IS NULL) OR (n.timeFrom IS NOT NULL AND n.timeTo IS NOT NULL AND :currentHour BETWEEN n.timeFrom AND n.timeTo))"
			),
	@NamedQuery(
			name = Notification.QRY_FIND_BY_TRANSACTION,
			query = "SELECT n FROM Notification n WHERE n.transactionId = :transactionId AND n.processed = true"
	)
})
public abstract class Notification implements Identifiable<Long>, Serializable {

	private static final long serialVersionUID = 6241464004191201870L;

	public static final String QRY_COUNT_UNPROCESSED = "Notification.countUnprocessed";
	// Counts using the same hour-window rule as the partitioned time query, but across all
	// partitions.
	public static final String QRY_COUNT_UNPROCESSED_BY_CURRENT_TIME = "Notification.countUnprocessedByCurrentHour";
	public static final String QRY_FIND_UNPROCESSED = "Notification.findUnprocessed";
	// Returns rows whose ID modulo :partitionCount equals :modulo. Callers using partitionCount 3
	// with moduli 0, 1 and 2 split the unprocessed rows without overlap; modulo 1 takes IDs 1, 4,
	// 7 and so on.
	public static final String QRY_FIND_UNPROCESSED_BY_PARTITION_COUNT_AND_MODULO = "Notification.findUnprocessedByPartitionCountAndModulo";
	// Adds the hour window. Rows with both bounds null always qualify, rows with both bounds set
	// qualify when :currentHour lies between them inclusive, and rows with only one bound set
	// never qualify. With timeFrom 8 and timeTo 20, hours 8 through 20 match, while a start above
	// the end, such as 22 to 6, matches no hour.
	public static final String QRY_FIND_UNPROCESSED_BY_CURRENT_TIME_PARTITION_COUNT_AND_MODULO = "Notification.findUnprocessedByCurrentTimePartitionCountAndModulo";
	// Returns only processed rows carrying the given transaction ID.
	public static final String QRY_FIND_BY_TRANSACTION = "Notification.findByTransactionId";

	@Id
	@SequenceGenerator(name="NotificationIdGenerator", allocationSize=1, sequenceName="SEQ_NOTIFICATION_ID")
	@GeneratedValue(generator="NotificationIdGenerator", strategy=GenerationType.SEQUENCE)
	@Column(name="ID", nullable=false, precision=20)
	protected Long id;

	// Written to the same CHANNEL column that the discriminator uses. Subclasses set it to their
	// own discriminator value, and there is no setter.
	@Enumerated(EnumType.STRING)
	@Column(name="CHANNEL", nullable=false, length=30)
	protected Channel channel;

	@Column(name = "SENDER", nullable = false)
	protected String sender;

	@Column(name = "RECIPIENT", nullable = false)
	protected String recipient;

	@Column(name = "SUBJECT")
	protected String subject;

	@Convert(converter=LocalDateTimeConverter.class)
	@Column(name = "NOTIFICATION_DATE")
	protected LocalDateTime date;

	// ON DELETE SET NULL keeps the notification when its event row is deleted.
	@Deprecated
	@ManyToOne
	@JoinColumn(name = "EVENT_ID", referencedColumnName = "ID",
	foreignKey = @ForeignKey(name = "FK_NOTIFICATION_EVENT", foreignKeyDefinition="FOREIGN KEY (EVENT_ID) REFERENCES EVENT (ID) ON DELETE SET NULL"))
	protected Event event;

	// Deleting the operation row deletes its notifications through ON DELETE CASCADE, whereas
	// deleting an event only clears the link.
	@ManyToOne
	@JoinColumn(name = "OPERATION_ID", referencedColumnName = "ID",
			foreignKey = @ForeignKey(name = "FK_NOTIFICATION_OPERATION", foreignKeyDefinition="FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"))
	protected Operation operation;

	@Column(name = "TRANSACTION_ID")
	protected String transactionId;

	@Lob
	@Column(name = "MESSAGE", nullable = false)
	protected String message;

	// Compared with :currentHour in the time-window queries. Both bounds must be set or both left
	// null, since a single bound keeps the row out of those queries.
	@Column(name = "TIME_FROM")
	protected Integer timeFrom;

	@Column(name = "TIME_TO")
	protected Integer timeTo;

	// Stored as a one-character flag through BooleanConverter, and the column default 'F' leaves
	// rows inserted without a value unprocessed.
	@Convert(converter=BooleanConverter.class)
	@Column(name = "PROCESSED", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean processed;

	public Notification() { /* default constructor */	}

	public Notification(String sender, String recipient, String message) {
		this.sender = sender;
		this.recipient = recipient;
		this.message = message;
	}

	public Notification(String sender, String recipient, String message, LocalDateTime notificationDate) {
		this.sender = sender;
		this.recipient = recipient;
		this.message = message;
		// A non-null date marks the notification processed, which keeps it out of every
		// unprocessed query. A null date leaves both date and processed at their defaults.
		if(notificationDate != null) {
			this.date = notificationDate;
			this.processed = true;
		}
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Channel getChannel() {
		return channel;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LocalDateTime getDate() {
		return date;
	}

	public void setDate(LocalDateTime date) {
		this.date = date;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Integer getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(Integer timeFrom) {
		this.timeFrom = timeFrom;
	}

	public Integer getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(Integer timeTo) {
		this.timeTo = timeTo;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	@Override
	public String toString() {
		// The output includes the full message text.
		return String.format(
				"%s[id=%s, processed=%s, sender=%s, recipient=%s, message=\"%s\"]", 
				this.getClass().getSimpleName(), 
				getId(), 
				isProcessed(),
				getSender(), 
				getRecipient(), 
				getMessage());
	}
}
