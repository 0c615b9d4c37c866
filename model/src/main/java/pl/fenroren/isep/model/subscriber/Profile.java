/*
 * Serializable holder that gathers subscriber data into one object: identity numbers, brand and
 * handset details, hybrid-plan fields, account status and balance, and tariff details. It is a
 * plain class, not a JPA entity. It is filled only through its setters or the msisdn constructor,
 * and no field is checked against another. All fields are protected, so subclasses can also set
 * them directly.
 */
package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;
import java.util.List;

import pl.fenroren.isep.Balance;

public class Profile implements Serializable {

    /**
     * Fixed version id; keep it across compatible field changes so that previously serialized
     * profiles still deserialize.
     */
    private static final long serialVersionUID = -6989139149548025280L;

    protected String msisdn;
    /**
     * The three not-found flags are independent primitives that start false, so a fresh profile
     * reports nothing as not found until a caller sets them.
     */
    protected boolean subscriberNotFound;
    protected String imsi;
    protected String operator;
    protected boolean mvne;
    protected boolean active;
    protected Brand brand;
    protected String handset;    
    protected String imei;
    protected String otaProfile;
    /**
     * Kept separately from brand; nothing here keeps prepaid consistent with the Brand value.
     */
    protected boolean prepaid;      
    /**
     * This boolean and zetafonType are set independently, so zetafonType may be null while
     * isZetafon is true, or the reverse.
     */
    protected boolean isZetafon;    
    protected Zetafon zetafonType;  
    protected boolean hybrydaNotFound;
    /**
     * Held as a plain string; this class neither parses nor validates the date.
     */
    protected String hybrydaActivationDate;
    protected boolean hybrydaActive;
    /**
     * Both lists start null. The setter stores the caller's list reference and the getter returns
     * it unchanged, so changes made through either side are shared.
     */
    protected List<Integer> hybrydaCycles;
    protected List<String> hybrydaPackages;
    protected boolean inProfileNotFound;
    protected INAccountStatus accountStatus;
    protected Balance balanceGC;
    /**
     * A primitive long that defaults to 0, so an unset value reads the same as zero days.
     */
    protected long daysSinceActivation;    
    /**
     * Held apart from tariffPlan; nothing here checks the two against each other.
     */
    protected String productType;
    protected TariffPlan tariffPlan;
    
    /**
     * Leaves object fields null, booleans false and daysSinceActivation at 0.
     */
    public Profile() {        
    }

    /**
     * Sets only the MSISDN; every other field keeps its default.
     */
    public Profile(String msisdn) {
        this.msisdn = msisdn;
    }
    
    public boolean isSubscriberNotFound() {
        return subscriberNotFound;
    }

    public void setSubscriberNotFound(boolean subscriberNotFound) {
        this.subscriberNotFound = subscriberNotFound;
    }

    public boolean isHybrydaNotFound() {
        return hybrydaNotFound;
    }

    public void setHybrydaNotFound(boolean hybrydaNotFound) {
        this.hybrydaNotFound = hybrydaNotFound;
    }

    public boolean isInProfileNotFound() {
        return inProfileNotFound;
    }

    public void setInProfileNotFound(boolean inProfileNotFound) {
        this.inProfileNotFound = inProfileNotFound;
    }   

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isMvne() {
        return mvne;
    }

    public void setMvne(boolean mvne) {
        this.mvne = mvne;
    }
    
    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getHandset() {
        return handset;
    }

    public void setHandset(String handset) {
        this.handset = handset;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOtaProfile() {
        return otaProfile;
    }

    public void setOtaProfile(String otaProfile) {
        this.otaProfile = otaProfile;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    /**
     * Lacks the get prefix, so bean introspection does not report a readable hybrydaActivationDate
     * property; toString calls this method directly.
     */
    public String hybrydaActivationDate() {
        return hybrydaActivationDate;
    }

    public void setHybrydaActivationDate(String hybrydaActivationDate) {
        this.hybrydaActivationDate = hybrydaActivationDate;
    }

    public boolean isHybrydaActive() {
        return hybrydaActive;
    }

    public void setHybrydaActive(boolean hybrydaActive) {
        this.hybrydaActive = hybrydaActive;
    }

    public List<Integer> getHybrydaCycles() {
        return hybrydaCycles;
    }

    public void setHybrydaCycles(List<Integer> hybrydaCycles) {
        this.hybrydaCycles = hybrydaCycles;
    }

    public List<String> getHybrydaPackages() {
        return hybrydaPackages;
    }

    public void setHybrydaPackages(List<String> hybrydaPackages) {
        this.hybrydaPackages = hybrydaPackages;
    }
    
    public INAccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(INAccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Balance getBalanceGC() {
        return balanceGC;
    }

    public void setBalanceGC(Balance balanceGC) {
        this.balanceGC = balanceGC;
    }

    public long getDaysSinceActivation() {
        return daysSinceActivation;
    }

    public void setDaysSinceActivation(long daysSinceActivation) {
        this.daysSinceActivation = daysSinceActivation;
    }
    
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public TariffPlan getTariffPlan() {
        return tariffPlan;
    }

    public void setTariffPlan(TariffPlan tariffPlan) {
        this.tariffPlan = tariffPlan;
    }
    
    /**
     * The two kinds a profile can carry in zetafonType.
     */
    public static enum Zetafon {
        MONETARY,
        OTHER;        
    }

    public Zetafon getZetafonType() {
        return zetafonType;
    }

    public void setZetafonType(Zetafon zetafon) {
        this.zetafonType = zetafon;
    }
    
    /**
     * Together with setZetafon, this forms a boolean bean property named zetafon, backed by the
     * isZetafon field.
     */
    public boolean isZetafon() {
        return isZetafon;
    }

    public void setZetafon(boolean isZetafon) {
        this.isZetafon = isZetafon;
    }

    /**
     * Prints field values through their getters but leaves out the three not-found flags and the
     * isZetafon boolean; the lists, balance and tariff plan print through their own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder(this.getClass().getSimpleName())
                .append("[msisdn=").append(getMsisdn())
                .append(", operator=").append(getOperator())
                .append(", active=").append(isActive())
                .append(", brand=").append(getBrand())
                .append(", prepaid=").append(isPrepaid())
                .append(", imsi=").append(getImsi())
                .append(", imei=").append(getImei())
                .append(", mvne=").append(isMvne())
                .append(", handset=").append(getHandset())
                .append(", otaProfile=").append(getOtaProfile())
                .append(", hybrydaActivationDate=").append(hybrydaActivationDate())
                .append(", hybrydaActive=").append(isHybrydaActive())
                .append(", hybrydaCycles=").append(getHybrydaCycles())
                .append(", hybrydaPackages=").append(getHybrydaPackages())
                .append(", accountStatus=").append(getAccountStatus())
                .append(", balanceGC=").append(getBalanceGC())
                .append(", daysSinceActivation=").append(getDaysSinceActivation())
                .append(", productType=").append(getProductType())
                .append(", tariffPlan=").append(getTariffPlan())
                .append(", zetafonType=").append(getZetafonType())
                .append("]")
                .toString();
    }

}
