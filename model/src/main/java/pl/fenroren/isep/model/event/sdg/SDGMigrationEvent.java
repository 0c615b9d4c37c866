/*
 * Describes a migration on the SDG channel, stored in EVENT_SDG under the SDG_MIG discriminator.
 * It keeps old and new tariff plan, old and new brand, old and new internal MVNO and the is_stk
 * value, columns that SDGChangeMsisdnEvent also maps in the same table. getOperationParameters
 * adds these seven to the base map that holds MSISDN, and getRegexString matches against the
 * toString text.
 */
package pl.fenroren.isep.model.event.sdg;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(SDGMigrationEvent.EVENT_TYPE_MIGRATION)
public class SDGMigrationEvent extends SDGEvent implements Serializable {

	private static final long serialVersionUID = -5807394177715467091L;

	/**
	 * The same value for every migration, so the discriminator does not vary by plan or brand.
	 */
	public static final String DISCRIMINATOR = "MIGRATION_";
	
	private static final String LAST_TARIFF_PLAN_NAME = "LAST_TARIFF_PLAN";

	private static final String NEW_TARIFF_PLAN_NAME = "NEW_TARIFF_PLAN";

	private static final String NEW_BRAND_NAME = "NEW_BRAND";

	private static final String LAST_BRAND_NAME = "LAST_BRAND";

	private static final String NEW_INTERNAL_MVNO_NAME = "NEW_INTERNAL_MVNO";

	private static final String LAST_INTERNAL_MVNO_NAME = "LAST_INTERNAL_MVNO";

	private static final String IS_STK_NAME = "IS_STK";

	@Column(name = "LAST_TARIFF_PLAN")
	private String last_tariff_plan;

	@Column(name = "NEW_TARIFF_PLAN")
	private String new_tariff_plan;

	@Column(name = "NEW_BRAND")
	private String new_brand;

	@Column(name = "LAST_BRAND")
	private String last_brand;

	@Column(name = "NEW_INTERNAL_MVNO")
	private String new_internal_mvno;

	@Column(name = "LAST_INTERNAL_MVNO")
	private String last_internal_mvno;

	@Column(name = "IS_STK")
	private String is_stk;

	public SDGMigrationEvent() {
		// The channel is already SDG from the superclass constructor, so only the type is set.
		eventType = EVENT_TYPE_MIGRATION;
	}

	public String getLastTariffPlan() {
		return last_tariff_plan;
	}

	public void setLastTariffPlan(String lastTariffPlan) {
		this.last_tariff_plan = lastTariffPlan;
	}

	public String getNewTariffPlan() {
		return new_tariff_plan;
	}

	public void setNewTariffPlan(String newTariffPlan) {
		this.new_tariff_plan = newTariffPlan;
	}

	public String getNewBrand() {
		return new_brand;
	}

	public void setNewBrand(String newBrand) {
		this.new_brand = newBrand;
	}

	public String getLastBrand() {
		return last_brand;
	}

	public void setLastBrand(String lastBrand) {
		this.last_brand = lastBrand;
	}

	public String getNewInternalMvno() {
		return new_internal_mvno;
	}

	public void setNewInternalMvno(String newInternalMvno) {
		this.new_internal_mvno = newInternalMvno;
	}

	public String getLastInternalMvno() {
		return last_internal_mvno;
	}

	public void setLastInternalMvno(String lastInternalMvno) {
		this.last_internal_mvno = lastInternalMvno;
	}

	@Override
	public String getDiscriminator() {
		return DISCRIMINATOR;
	}

	@Override
	public String getRegexString() {
		// Patterns see the toString labels, which are camel case here (lastTariffPlan=) unlike the
		// upper-case keys in the parameter map; renaming them alters matches.
		return toString();
	}

	@Override
	public String toString() {
		// Neither msisdn nor id is included, and a null tariff plan prints as lastTariffPlan=null.
		return MessageFormat.format("SDGMigrationEvent [lastTariffPlan={0}, newTariffPlan={1}, newBrand={2}, lastBrand={3}, newInternalMvno={4}, lastInternalMvno={5}, is_stk={6}]",  
				last_tariff_plan, new_tariff_plan, new_brand, last_brand, new_internal_mvno, last_internal_mvno, getIsStk());
	}

	@Override
	public Map<String, String> getOperationParameters() {
		// Starts from a new map holding MSISDN, and the seven puts follow; getIsStk supplies the
		// same value as the is_stk field.
		Map<String, String> operationParameters = super.getOperationParameters();
		operationParameters.put(LAST_TARIFF_PLAN_NAME, last_tariff_plan);
		operationParameters.put(NEW_TARIFF_PLAN_NAME, new_tariff_plan);
		operationParameters.put(NEW_BRAND_NAME, new_brand);
		operationParameters.put(LAST_BRAND_NAME, last_brand);
		operationParameters.put(NEW_INTERNAL_MVNO_NAME, new_internal_mvno);
		operationParameters.put(LAST_INTERNAL_MVNO_NAME, last_internal_mvno);
		operationParameters.put(IS_STK_NAME, getIsStk());
		return operationParameters;
	}

	public String getIsStk() {
		return is_stk;
	}
	
	public void setIsStk(String is_stk) {
		this.is_stk = is_stk;
	}

}
