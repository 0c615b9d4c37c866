/*
 * Base of the SDG event types, mapped with single-table inheritance so every subclass row lives in
 * EVENT_SDG, joined to EVENT by ID with cascading delete. Its constructor sets the SDG channel for
 * all subclasses, which then set their own event type.
 */
package pl.fenroren.isep.model.event.sdg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.event.Event;

/**
 * Abstract class - base for all SDG-related events.
 * 
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@PrimaryKeyJoinColumn(
		name = "ID", 
		referencedColumnName = "ID", 
		foreignKey = @ForeignKey(
				name = "FK_EVENT_SDG_EVENT", 
				foreignKeyDefinition = "FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
@Table(name = "EVENT_SDG")
public abstract class SDGEvent extends Event implements Serializable {
	
	public static final String EVENT_TYPE_MIGRATION = "SDG_MIG";
	
	public static final String EVENT_TYPE_MSISDN_CHANGE = "SDG_CHANGE_MSISDN";
	
	public static final String EVENT_TYPE_PROVISIONING = "SDG_PROV";
	
	public static final String EVENT_TYPE_STARTER_ACTIVATION = "SDG_DYNAMIC_STARTER";
	
	private static final long serialVersionUID = 4141524531443136964L;

	private static final String MSISDN_NAME_STRING = "MSISDN";

	protected SDGEvent() {
		channel = Channel.SDG;
	}
	
	@Override
	public Map<String, String> getOperationParameters() {
		// Built fresh on each call and seeded only with MSISDN, so subclasses can add entries
		// without affecting later calls.
		HashMap<String, String> params = new HashMap<>();
		params.put(MSISDN_NAME_STRING, msisdn);
		return params;
	}
}
