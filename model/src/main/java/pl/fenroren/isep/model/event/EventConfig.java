/*
 * Maps a channel and discriminator pair to the Operation it triggers, together with an optional
 * regex, an allow-if-service-inactive flag and an interface type. The named queries look
 * configurations up by channel and discriminator, by channel and operation, or by channel alone.
 * Only the regex text is persisted. The compiled Pattern is transient and is built in two places:
 * setRegex (also used by the argument constructor) compiles it on assignment, and postLoad
 * recompiles it after the persistence provider fills the fields. In both cases isRegexDefined and
 * getPattern reflect the stored regex.
 */
package pl.fenroren.isep.model.event;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.PostLoad;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.InterfaceType;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

@Entity
@Table(name = "EVENT_CONFIG")
@NamedQueries({
	// Callers must bind the :channel parameter, plus :discriminator or :operation depending on the
	// query. The mapping declares no uniqueness on these columns, so a lookup can return more than
	// one row.
	@NamedQuery(name = EventConfig.QRY_FIND_BY_CHANNEL_AND_DISCRIMINATOR,
									query = "SELECT e FROM EventConfig e" +
													" WHERE e.channel = :channel" +
													" AND e.discriminator = :discriminator"),
	@NamedQuery(name = EventConfig.QRY_FIND_BY_CHANNEL_AND_OPERATION,
									query = "SELECT e FROM EventConfig e" +
													" WHERE e.channel = :channel" +
													" AND e.operation = :operation"),
	@NamedQuery(name = EventConfig.QRY_FIND_BY_CHANNEL,
									query = "SELECT e FROM EventConfig e" +
													" WHERE e.channel = :channel")
})
public class EventConfig implements Identifiable<Long>, Serializable {

	private static final long serialVersionUID = 6445004121149572316L;

	// The annotation above reuses these constants as the query names, so callers pass the same
	// strings to create a named query.
	public static final String QRY_FIND_BY_CHANNEL_AND_DISCRIMINATOR = "EventConfig.findByChannelAndDiscriminator";
	public static final String QRY_FIND_BY_CHANNEL = "EventConfig.findByChannel";
	public static final String QRY_FIND_BY_CHANNEL_AND_OPERATION = "EventConfig.findByChannelAndOperation";

	@Id
	@SequenceGenerator(name = "EventConfigIdGenerator", allocationSize = 1, sequenceName = "SEQ_EVENT_CONFIG_ID")
	@GeneratedValue(generator = "EventConfigIdGenerator", strategy = GenerationType.SEQUENCE)
	@Column(name = "ID", nullable = false, precision = 20)
	private Long id;

	@Enumerated(EnumType.STRING)
	@Column(name = "CHANNEL", nullable = false, length = 30)
	private Channel channel;

	@Column(name = "DISCRIMINATOR", nullable = false, length = 255)
	private String discriminator;

	// Nullable column. A null or empty value means no pattern is compiled.
	@Column(name = "REGEX", length = 255)
	private String regex;

	// The column definition is used when the schema is generated from this mapping. It gives the
	// database column a default of 'T' and a NOT NULL constraint.
	@Convert(converter = BooleanConverter.class)
	@Column(name = "ALLOW_IF_SVC_INACTIVE", columnDefinition = "CHAR(1) DEFAULT 'T' NOT NULL")
	private Boolean allowIfServiceInactive;

	// This relationship is required. Deleting the referenced OPERATION row removes this
	// configuration through the database cascade.
	@OneToOne
	@JoinColumn(name = "OPERATION_ID", referencedColumnName = "ID", nullable = false,
					foreignKey = @ForeignKey(
									name = "FK_EVENT_CONFIG_OPERATION",
									foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) " +
																	"REFERENCES OPERATION (ID) " +
																	"ON DELETE CASCADE")
	)
	private Operation operation;

	@Enumerated(EnumType.STRING)
	@Column(name = "INTERFACE_TYPE", nullable = false)
	private InterfaceType interfaceType;

	// Not set by either constructor and not included in toString.
	@Column(name = "REVISION_ID", length = 255)
	private String revisionId;

	// Derived state that is not persisted. It is kept in step with regex only through setRegex and
	// postLoad.
	@Transient
	private Pattern pattern;

	public EventConfig() {

	}

	// Assigns regex through setRegex rather than directly, so an invalid expression fails
	// construction with IllegalArgumentException and the pattern is ready at once.
	public EventConfig(final Operation operation, final Channel channel, final String discriminator, final String regex,
									   final Boolean allowIfServiceInactive, final InterfaceType interfaceType) {
		this();
		this.operation = operation;
		this.channel = channel;
		this.discriminator = discriminator;
		setRegex(regex);
		this.allowIfServiceInactive = allowIfServiceInactive;
		this.interfaceType = interfaceType;
	}

	public Long getId() {
		return id;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getDiscriminator() {
		return discriminator;
	}

	public void setDiscriminator(String discriminator) {
		this.discriminator = discriminator;
	}

	public String getRegex() {
		return regex;
	}

	// Compiles the regex before storing it, so an invalid regex throws and the field keeps its old
	// value. A null or empty value clears the pattern.
	public void setRegex(final String regex) throws IllegalArgumentException {
		// An empty string is still stored in regex but leaves no pattern. For example,
		// setRegex("") keeps regex as "" while isRegexDefined returns false.
		if(regex != null && !regex.isEmpty()) {
			try {
				pattern = Pattern.compile(regex);
			} catch (final PatternSyntaxException e) {
				throw new IllegalArgumentException("Could not compile regex: " + regex, e);
			}
		} else {
			pattern = null;
		}
		this.regex = regex;
	}

	// Tests the compiled pattern rather than the text, so an empty regex counts as undefined.
	public boolean isRegexDefined() {
		return pattern != null;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public Boolean getAllowIfServiceInactive() {
		return allowIfServiceInactive;
	}

	public void setAllowIfServiceInactive(Boolean allowIfServiceInactive) {
		this.allowIfServiceInactive = allowIfServiceInactive;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public InterfaceType getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(final InterfaceType interfaceType) {
		this.interfaceType = interfaceType;
	}

	@Override
	public String toString() {
		// Includes the compiled pattern and the operation's own toString output.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getClass().getSimpleName())
						.append("[id=").append(id)
						.append(", channel=").append(channel)
						.append(", discriminator=").append(discriminator)
						.append(", regex=").append(regex)
						.append(", allowIfServiceInactive=").append(allowIfServiceInactive)
						.append(", operation=").append(operation)
						.append(", interfaceType=").append(interfaceType)
						.append(", pattern=").append(pattern)
						.append("]");
		return stringBuilder.toString();
	}

	// @Id sits on a field, so JPA uses field access and fills regex directly without calling
	// setRegex. The pattern therefore has to be rebuilt here. The compile is not wrapped, so a
	// stored invalid regex throws PatternSyntaxException while the entity is being loaded.
	@PostLoad
	protected void postLoad(){
		if(regex != null && !regex.isEmpty()) {
			pattern = Pattern.compile(regex);
		}
	}

	public String getRevisionId() {
		return revisionId;
	}

	public void setRevisionId(String revisionId) {
		this.revisionId = revisionId;
	}
}
