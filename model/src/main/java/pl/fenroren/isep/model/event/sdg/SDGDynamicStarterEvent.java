/*
 * Records a dynamic starter activation on the SDG channel as a row of the shared EVENT_SDG table
 * under the SDG_DYNAMIC_STARTER discriminator. Its eight string columns capture old and new
 * msisdn, IMSI, old and new tariff plan, old and new brand and the is_stk value, and those whose
 * names match other SDG subclasses' columns share those same columns in the table.
 * getOperationParameters copies all eight into the base map next to MSISDN, while getRegexString
 * and toString render them as one text line.
 */
package pl.fenroren.isep.model.event.sdg;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(SDGDynamicStarterEvent.EVENT_TYPE_STARTER_ACTIVATION)
public class SDGDynamicStarterEvent extends SDGEvent implements Serializable {

	private static final long serialVersionUID = -2691858888486819945L;

	/**
	 * Constant, so every starter event yields DYNAMIC_ as its discriminator.
	 */
	public static final String DISCRIMINATOR = "DYNAMIC_";
	
	private static final String LAST_MSISDN_NAME = "LAST_MSISDN";
	
	private static final String NEW_MSISDN_NAME = "NEW_MSISDN";
	
	private static final String IMSI_NAME = "IMSI";
	
	private static final String LAST_TARIFF_PLAN_NAME = "LAST_TARIFF_PLAN";
	
	private static final String NEW_TARIFF_PLAN_NAME = "NEW_TARIFF_PLAN";
	
	private static final String LAST_BRAND_NAME = "LAST_BRAND";
	
	private static final String NEW_BRAND_NAME = "NEW_BRAND";
	
	private static final String IS_STK_NAME = "IS_STK";

	@Column(name = "LAST_MSISDN")
	private String last_msisdn; 

	@Column(name = "NEW_MSISDN")
	private String new_msisdn; 

	@Column(name = "IMSI")
	private String imsi; 

	@Column(name = "LAST_TARIFF_PLAN")
	private String last_tariff_plan; 

	@Column(name = "NEW_TARIFF_PLAN")
	private String new_tariff_plan;

	@Column(name = "LAST_BRAND")
	private String last_brand;

	@Column(name = "NEW_BRAND")
	private String new_brand;

	@Column(name = "IS_STK")
	private String is_stk;

	public SDGDynamicStarterEvent() {
		// Only the type is set here; the SDG channel comes from the SDGEvent constructor that runs
		// before this body.
		eventType = EVENT_TYPE_STARTER_ACTIVATION;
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
        // Uses the full toString text, so pattern matching depends on its labels and field order.
        return toString();
    }

	@Override
	public String toString() {
		// A null IMSI, for example, renders as imsi=null; the base msisdn is left out.
		return MessageFormat.format("SDGDynamicStarterEvent [last_msisdn={0}, new_msisdn={1}, imsi={2}, last_tariff_plan={3}, new_tariff_plan={4}, last_brand={5}, new_brand={6}, is_stk={7}]", 
				last_msisdn, new_msisdn, imsi, last_tariff_plan, new_tariff_plan, last_brand, new_brand, is_stk);
	}

	public String getLastMsisdn() {
		return last_msisdn;
	}

	public void setLastMsisdn(String last_msisdn) {
		this.last_msisdn = last_msisdn;
	}
	
	@Override
	public Map<String, String> getOperationParameters() {
		// A new map per call with MSISDN already in it; the eight puts give nine entries, and null
		// field values are stored as null.
		Map<String, String> operationParameters = super.getOperationParameters();
		operationParameters.put(LAST_MSISDN_NAME, last_msisdn);
		operationParameters.put(NEW_MSISDN_NAME, new_msisdn);
		operationParameters.put(IMSI_NAME, imsi);
		operationParameters.put(LAST_TARIFF_PLAN_NAME, last_tariff_plan);
		operationParameters.put(NEW_TARIFF_PLAN_NAME, new_tariff_plan);
		operationParameters.put(LAST_BRAND_NAME, last_brand);
		operationParameters.put(NEW_BRAND_NAME, new_brand);
		operationParameters.put(IS_STK_NAME, is_stk);
		return operationParameters;
	}

	public String getNewBrand() {
		return new_brand;
	}

	public void setNewBrand(String newBrand) {
		this.new_brand = newBrand;
	}

	public String getNewTariffPlan() {
		return new_tariff_plan;
	}

	public void setNewTariffPlan(String new_tariff_plan) {
		this.new_tariff_plan = new_tariff_plan;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

}
