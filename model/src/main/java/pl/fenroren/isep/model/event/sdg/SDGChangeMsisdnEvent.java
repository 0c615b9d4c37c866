/*
 * Holds an msisdn change on the SDG channel, stored in the shared EVENT_SDG table under the
 * SDG_CHANGE_MSISDN discriminator alongside the other SDG event types. Seven string columns record
 * the old and new msisdn, the previous tariff plan and brand, the new and previous internal MVNO
 * and the is_stk value. getOperationParameters starts from the base map, which holds only MSISDN,
 * and adds these seven values under fixed keys, while getRegexString and toString render them as
 * one text line.
 */
package pl.fenroren.isep.model.event.sdg;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(SDGChangeMsisdnEvent.EVENT_TYPE_MSISDN_CHANGE)
public class SDGChangeMsisdnEvent extends SDGEvent implements Serializable {

	private static final long serialVersionUID = -5807394177715467091L;

	/**
	 * Fixed for every instance, so all msisdn changes share one discriminator with no per-event
	 * suffix.
	 */
	public static final String DISCRIMINATOR = "CHANGE_MSISDN_";
	
	private static final String LAST_MSISDN_NAME = "LAST_MSISDN";
	
	private static final String NEW_MSISDN_NAME = "NEW_MSISDN";
	
	private static final String LAST_TARIFF_PLAN_NAME = "LAST_TARIFF_PLAN";
	
	private static final String LAST_BRAND_NAME = "LAST_BRAND";
	
	private static final String NEW_INTERNAL_MVNO_NAME = "NEW_INTERNAL_MVNO";
	
	private static final String LAST_INTERNAL_MVNO_NAME = "LAST_INTERNAL_MVNO";
	
	private static final String IS_STK_NAME = "IS_STK";

	@Column(name = "LAST_MSISDN")
	private String last_msisdn;

	@Column(name = "NEW_MSISDN")
	private String new_msisdn;
	
	@Column(name = "LAST_TARIFF_PLAN")
	private String last_tariff_plan;
	
	@Column(name = "LAST_BRAND")
	private String last_brand;

	@Column(name = "NEW_INTERNAL_MVNO")
	private String new_internal_mvno;
	
	@Column(name = "LAST_INTERNAL_MVNO")
	private String last_internal_mvno;
	
	@Column(name = "IS_STK")
	private String is_stk;

	public SDGChangeMsisdnEvent() {
		// The SDGEvent constructor runs first and sets the SDG channel, so this body sets only the
		// type.
		eventType = EVENT_TYPE_MSISDN_CHANGE;
	}

	public String getNewMsisdn() {
		return new_msisdn;
	}

	public void setNewMsisdn(String new_msisdn) {
		this.new_msisdn = new_msisdn;
	}

	public String getLastTariffPlan() {
		return last_tariff_plan;
	}

	public void setLastTariffPlan(String last_tariff_plan) {
		this.last_tariff_plan = last_tariff_plan;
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

	public String getIsStk() {
		return is_stk;
	}
	
	public void setIsStk(String is_stk) {
		this.is_stk = is_stk;
	}

	@Override
	public String getDiscriminator() {
		return DISCRIMINATOR;
	}
	
    @Override
    public String getRegexString() {
        // Matches against the toString text, so renaming a label in toString changes what any
        // pattern sees.
        return toString();
    }

	public String getLastMsisdn() {
		return last_msisdn;
	}

	public void setLastMsisdn(String last_msisdn) {
		this.last_msisdn = last_msisdn;
	}

	@Override
	public String toString() {
		// Null fields appear as "null", and the base msisdn is not part of this text.
		return MessageFormat.format("SDGChangeMsisdnEvent [last_msisdn={0}, new_msisdn={1}, last_tariff_plan={2}, last_brand={3}, new_internal_mvno={4}, last_internal_mvno={5}, is_stk={6}]", 
				last_msisdn, new_msisdn, last_tariff_plan, last_brand, new_internal_mvno, last_internal_mvno, is_stk);
	}
	
	@Override
	public Map<String, String> getOperationParameters() {
		// The base call builds a fresh map holding MSISDN, so entries added here do not pile up
		// across calls and changing the returned map does not alter the event.
		Map<String, String> operationParameters = super.getOperationParameters();
		operationParameters.put(LAST_MSISDN_NAME, last_msisdn);
		operationParameters.put(NEW_MSISDN_NAME, new_msisdn);
		operationParameters.put(LAST_TARIFF_PLAN_NAME, last_tariff_plan);
		operationParameters.put(LAST_BRAND_NAME, getLastBrand());
		operationParameters.put(NEW_INTERNAL_MVNO_NAME, new_internal_mvno);
		operationParameters.put(LAST_INTERNAL_MVNO_NAME, last_internal_mvno);
		operationParameters.put(IS_STK_NAME, is_stk);
		return operationParameters;
	}

}
