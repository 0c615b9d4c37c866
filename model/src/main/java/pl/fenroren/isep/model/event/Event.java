/*
 * Defines the abstract persistent base for every event that triggers service processing, stored
 * with joined inheritance: the shared columns live in EVENT and each subclass table joins to it by
 * ID. The EVENT_TYPE column both selects the concrete subclass and is mapped to the eventType
 * field, which subclasses fill in their constructors. Subclasses must supply a discriminator, a
 * regex string and operation parameters. An event may point to the source event it was derived
 * from. The system value is held only in memory and never stored.
 */
package pl.fenroren.isep.model.event;

import java.io.Serializable;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.Map;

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
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

/**
 * <code>Event</code> class defines an event which triggers service processing.<br>
 * <code>Event</code> must have an associated non-null {@link #getChannel()}.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "EVENT_TYPE", discriminatorType = DiscriminatorType.STRING)
@Table(name = "EVENT", indexes = {
	@Index(name = "IDX_EVENT_EVENT_TYPE", unique = false, columnList = "EVENT_TYPE")})
public abstract class Event implements Identifiable<Long>, Serializable {

	// An allocation size of 1 means one sequence value is fetched for each new row, so IDs follow
	// SEQ_EVENT_ID with no preallocated block.
	@Id
	@SequenceGenerator(name = "EventIdGenerator", allocationSize = 1, sequenceName = "SEQ_EVENT_ID")
	@GeneratedValue(generator = "EventIdGenerator", strategy = GenerationType.SEQUENCE)
	@Column(name = "ID", nullable = false, precision = 20)
	protected Long id;

	// Maps the same column that @DiscriminatorColumn names, so the value set here must match the
	// subclass's discriminator value or the row loads as a different type.
	@Column(name = "EVENT_TYPE", nullable = false, length = 30)
	protected String eventType;

	// Stored as the enum constant's name in up to 30 characters. The non-null rule in the class
	// comment is enforced only by this column.
	@Enumerated(EnumType.STRING)
	@Column(name = "CHANNEL", nullable = false, length = 30)
	protected Channel channel;

	@Convert(converter = LocalDateTimeConverter.class)
	@Column(name = "EVENT_DATE", nullable = false)
	protected LocalDateTime eventDate;

	@Column(name = "MSISDN", nullable = false)
	protected String msisdn;

	// Self-reference to another EVENT row. The foreign key definition makes the database delete
	// derived events when their source event is deleted.
	@ManyToOne
	@JoinColumn(name = "SOURCE_EVENT_ID", referencedColumnName = "ID",
					foreignKey = @ForeignKey(name = "FK_EVENT_EVENT",
													 foreignKeyDefinition = "FOREIGN KEY (SOURCE_EVENT_ID) " +
																					"REFERENCES EVENT (ID) " +
																					"ON DELETE CASCADE"))
	protected Event sourceEvent;

	// Marked @Transient, so it is lost when the entity is reloaded. Callers must set it again on
	// each loaded instance.
	@Transient
	private String system;

	// For the balance CDR events this is "eventType:firstBalanceType". For example, CDR_3 with
	// balanceTypes "12,7" gives "CDR_3:12".
	public abstract String getDiscriminator();
	public abstract String getRegexString();
	public abstract Map<String, String> getOperationParameters();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(final String eventType) {
		this.eventType = eventType;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(final Channel channel) {
		this.channel = channel;
	}

	public LocalDateTime getEventDate() {
		return eventDate;
	}

	public void setEventDate(final LocalDateTime eventDate) {
		this.eventDate = eventDate;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(final String msisdn) {
		this.msisdn = msisdn;
	}

	public Event getSourceEvent() {
		return sourceEvent;
	}

	public void setSourceEvent(Event sourceEvent) {
		this.sourceEvent = sourceEvent;
	}

	@Transient
	public String getSystem() {
		return system;
	}

	public void setSystem(final String system) {
		this.system = system;
	}

	@Override
	public String toString() {
		// MessageFormat applies locale number formatting to the id, so 12345 may print as
		// "12,345". The sourceEvent is printed through its own toString, so a chain of source
		// events is printed recursively.
		return MessageFormat.format("Event [id={0}, eventType={1}, channel={2}, eventDate={3}, msisdn={4}, sourceEvent={5}]",
						this.id, this.eventType, this.channel, this.eventDate, this.msisdn, this.sourceEvent);
	}

}
