/*
 * Persists an SMS event in EVENT_SMS, joined to EVENT by the shared ID and deleted along with its
 * parent row. The constructors fix the event type and the SMS channel, so callers supply only the
 * date, number, la and content. On the way to and from the database the content passes through a
 * sentinel. Null or blank content is written as NO_CONTENT so the NOT NULL column always gets a
 * value, and that value is turned back into an empty string when the row is loaded.
 */
package pl.fenroren.isep.model.event.sms;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.event.Event;

@Entity
@DiscriminatorValue(SMSEvent.EVENT_TYPE_SMS)
@Table(name = "EVENT_SMS")
@PrimaryKeyJoinColumn(name = "ID", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "FK_EVENT_SMS_EVENT", foreignKeyDefinition = "FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
@XmlTransient
public class SMSEvent extends Event {
	private static final long serialVersionUID = -2174931528561868249L;

	public static final String EVENT_TYPE_SMS = "SMS";

	/**
	 * Written in place of null or blank content, and only the PostLoad callback turns it back into
	 * "".
	 */
	public static final String NO_CONTENT = "__NO_CONTENT__";

	@Column(name="LA", nullable=false)
	private String la;

	@Column(name="CONTENT", nullable=false)
	private String content;

	public SMSEvent() {
		super();
		eventType = EVENT_TYPE_SMS;
		channel = Channel.SMS;
	}

	public SMSEvent(LocalDateTime evDate, String msisdn, String la, String content) {
		// Runs the no-arg constructor first so eventType and channel are already set when the
		// remaining fields are assigned.
		this();
		this.eventDate = evDate;
		this.msisdn = msisdn;
		this.la = la;
		this.content = content;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getDiscriminator() {
		// The discriminator is the la value alone, with no event-type prefix, unlike the USSD
		// events.
		return la;
	}

	@Override
	public String getRegexString() {
		// Null content yields ""; otherwise the text is upper-cased, so "stop" becomes "STOP".
		return null != content ? content.toUpperCase() : "";
	}

	@Override
	public Map<String, String> getOperationParameters() {
		return Collections.emptyMap();
	}

	@Override
	public String toString() {
		return String.format("SMSEvent [id=%s, eventType=%s, eventDate=%s, msisdn=%s, la=%s, content=%s]", 
				id,
				eventType,
				eventDate,
				msisdn,
				la,
				content);
	}

	@PrePersist
	@PreUpdate
	void preProcess() {
		// Runs before insert and update, so null or "  " becomes NO_CONTENT. The field keeps
		// NO_CONTENT in memory until the entity is reloaded, so until then getContent and
		// getRegexString return the sentinel.
		if (null == content || content.trim().isEmpty()) {
			content = NO_CONTENT;
		}
	}

	@PostLoad
	void postProcess() {
		// Content that was really equal to NO_CONTENT also comes back as "", because the stored
		// values cannot tell the two cases apart.
		if (NO_CONTENT.equals(content)) {
			content = "";
		}
	}
}
