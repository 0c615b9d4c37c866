package pl.fenroren.isep.model.event.cdr;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * An abstract CDR event that contains balance information (e.g. CDR of type 3, 4, or 8).
 */
@Entity
public abstract class CDRBalanceEvent extends CDREvent implements Serializable {

    /**
     * Comma-delimited list of balance types affected by the CDR.
     */
    @Column(name = "BALANCE_TYPES")
    protected String balanceTypes;

    /**
     * Comma-delimited list of balances affected by the CDR.
     */
    @Column(name = "BALANCES")
    protected String balances;

    /**
     * Comma-delimited list of costs.
     */
    @Column(name = "COSTS")
    protected String costs;

    /**
     * Comma-delimited list of old expiry dates.
     */
    @Column(name = "OLD_BALANCE_EXPIRIES")
    protected String oldBalanceExpires;

    /**
     * Comma-delimited list of new expiry dates.
     */
    @Column(name = "NEW_BALANCE_EXPIRIES")
    protected String newBalanceExpires;

    public String getBalanceTypes() {
        return balanceTypes;
    }

    public void setBalanceTypes(final String balanceTypes) {
        this.balanceTypes = balanceTypes;
    }

    public String getBalances() {
        return balances;
    }

    public void setBalances(final String balances) {
        this.balances = balances;
    }

    public String getCosts() {
        return costs;
    }

    public void setCosts(final String costs) {
        this.costs = costs;
    }

    public String getOldBalanceExpires() {
        return oldBalanceExpires;
    }

    public void setOldBalanceExpires(final String oldBalanceExpires) {
        this.oldBalanceExpires = oldBalanceExpires;
    }

    public String getNewBalanceExpires() {
        return newBalanceExpires;
    }

    public void setNewBalanceExpires(final String newBalanceExpires) {
        this.newBalanceExpires = newBalanceExpires;
    }

    @Override
    public String getDiscriminator() {
        // Uses only the first balance type. For example, eventType "CDR_3" with balanceTypes "5,7"
        // gives "CDR_3:5". A null balanceTypes throws NullPointerException.
        return String.format("%s:%s", eventType, String.valueOf(balanceTypes.split(",")[0]));
    }

}
