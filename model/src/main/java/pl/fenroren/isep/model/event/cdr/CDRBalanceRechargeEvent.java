/*
 * Defines the abstract base for balance recharge CDR events. It adds an optional component name
 * and builds a regex string from the account type, the first cost and the component.
 */
package pl.fenroren.isep.model.event.cdr;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public abstract class CDRBalanceRechargeEvent extends CDRBalanceEvent implements Serializable {

    /**
     * Name of the balance component if it was specified.
     */
    @Column(name = "COMPONENT")
    protected String component;

    public String getComponent() {
        return component;
    }

    public void setComponent(final String component) {
        this.component = component;
    }

    @Override
    public String getRegexString() {
        // For example, accountType 2, costs "500,100" and component "VOUCHER" give
        // "ACCOUNT_TYPE=2:AMOUNT=500:COMPONENT=VOUCHER". If costs and component are null, the
        // result is "ACCOUNT_TYPE=2:AMOUNT=:COMPONENT=".
        return String.format("ACCOUNT_TYPE=%s:AMOUNT=%s:COMPONENT=%s",
                accountType, costs == null ? "" : costs.split(",")[0], component == null ? "" : component);
    }

}
