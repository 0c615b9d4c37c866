package pl.fenroren.isep.model.event.cdr;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A CDR event of type 4 about a recharge of the voucher component.
 */
@Entity
@DiscriminatorValue(CDRVoucherBalanceRechargeEvent.EVENT_TYPE_CDR_4)
public class CDRVoucherBalanceRechargeEvent extends CDRBalanceRechargeEvent {

    /**
     * Fixes CDR type 4 and its discriminator, and sets the component to "VOUCHER" directly because
     * the overridden setter does nothing.
     */
    public CDRVoucherBalanceRechargeEvent() {
        cdrType = 4;
        eventType = EVENT_TYPE_CDR_4;
        component = "VOUCHER";
    }

    /**
     * {@inheritDoc}
     * <p>This implementation does nothing as component is constant
     */
    @Override
    public void setComponent(final String component) {
        // component stays fixed to VOUCHER
    }

    /**
     * Voucher number that was redeemed.
     */
    @Column(name = "VOUCHER_NUMBER")
    protected String voucherNo;

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(final String voucherNo) {
        this.voucherNo = voucherNo;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
