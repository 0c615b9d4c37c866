package pl.fenroren.isep.model.event.cdr;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A CDR event of type 8 about a recharge of an electronic balance component.
 */
@Entity
@DiscriminatorValue(CDRElectronicBalanceRechargeEvent.EVENT_TYPE_CDR_8)
public class CDRElectronicBalanceRechargeEvent extends CDRBalanceRechargeEvent {

    /**
     * Fixes CDR type 8 and its discriminator.
     */
    public CDRElectronicBalanceRechargeEvent() {
        cdrType = 8;
        eventType = EVENT_TYPE_CDR_8;
    }

    @Override
    public String toString() {
        // This has the same effect as not overriding toString: CDREvent's short form is printed.
        return super.toString();
    }

}
