/*
 * Defines the concrete type 3 CDR event for an expired balance, stored under the CDR_3
 * discriminator. Its constructor fixes the CDR type and event type, and its regex string is built
 * from the account type alone.
 */
package pl.fenroren.isep.model.event.cdr;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A {@link CDREvent} of type 3 reporting an expired balance.
 */
@Entity
@DiscriminatorValue(CDRBalanceExpiredEvent.EVENT_TYPE_CDR_3)
public class CDRBalanceExpiredEvent extends CDRBalanceEvent implements Serializable {

    public CDRBalanceExpiredEvent() {
        cdrType = 3;
        eventType = EVENT_TYPE_CDR_3;
    }

    @Override
    public String getRegexString() {
        // For example, accountType 5 yields "ACCOUNT_TYPE=5".
        return String.format("ACCOUNT_TYPE=%s", accountType);
    }

    @Override
    public String toString() {
        return String.format(
                "%s[id=%s, eventType=%s, eventDate=%s, msisdn=%s, sequenceNumber=%s, account=%s, accountType=%s]",
                getClass().getSimpleName(), id, eventType, eventDate, msisdn, sequenceNumber, account, accountType);
    }

}
