/*
 * Abstract base for USSD events: subclasses share EVENT_USSD through single-table inheritance, and
 * each row is joined to EVENT by ID and deleted with it. The constructor fixes the USSD channel,
 * while each subclass sets its own event type. getUniqueKey describes identity as the combination
 * of event type, event date, channel and msisdn.
 */
package pl.fenroren.isep.model.event.ussd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.UniqueKey;
import pl.fenroren.isep.model.UniqueKeyHolder;
import pl.fenroren.isep.model.event.Event;

@Entity
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
@PrimaryKeyJoinColumn(name="ID", referencedColumnName="ID", foreignKey=@ForeignKey(name="FK_EVENT_USSD_EVENT", foreignKeyDefinition="FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
@Table(name="EVENT_USSD")
public abstract class USSDEvent extends Event implements UniqueKeyHolder<USSDEvent>{

	public static final String EVENT_TYPE_USSD_MENU = "USSD_MENU";

	public static final String EVENT_TYPE_USSD_CODE = "USSD_CODE";

	public USSDEvent() {
		this.channel = Channel.USSD;
	}

	@Override
	public UniqueKey<USSDEvent> getUniqueKey() {
		// Builds a new key object on each call. It reads the entity's fields whenever
		// getKeyDefinition runs, so later field changes show up in the key.
		return new UniqueKey<USSDEvent>() {

			@Override
			public Class<USSDEvent> getEnclosingClass() {
				return USSDEvent.class;
			}

			@Override
			public Map<String, Object> getKeyDefinition() {
				// Double-brace initialisation builds a fresh map on each call and wraps it
				// read-only. Null field values stay as null entries, since HashMap allows them.
				return Collections.unmodifiableMap(new HashMap<String, Object>() {{
					put("eventType", USSDEvent.this.eventType);
					put("eventDate", USSDEvent.this.eventDate);
					put("channel", USSDEvent.this.channel);
					put("msisdn", USSDEvent.this.msisdn);
				}});
			}

			@Override
			public String toString() {
				// getClass() here is the anonymous key class, whose simple name is the empty
				// string, so the text begins with "[type=USSDEvent".
				return String.format("%s[type=%s, definition=%s]", getClass().getSimpleName(), getEnclosingClass().getSimpleName(), getKeyDefinition());
			}
		};
	}
}
