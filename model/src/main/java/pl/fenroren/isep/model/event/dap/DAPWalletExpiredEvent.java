/*
 * Maps the body of a DAP wallet expired notification, read from XML in the
 * WalletExpiredNotification namespace, onto a persisted event row tagged DAP_WE. JAXB fills each
 * field through the annotated setters, and SERVICE_NAME is the only element not marked required.
 * Wallet states are INAccountStatus values stored by their one-letter code. After unmarshalling,
 * getRegexString and getOperationParameters both use wallet name, product type, the two state
 * codes and notification name, while service name appears only in toString. Both of those methods
 * need oldState and newState to be set, because they call getValue on them.
 */
package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.fenroren.isep.model.subscriber.INAccountStatus;

/**
 * An event signalling the expiry of the subscriber's wallet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyType", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification")
@Entity
@DiscriminatorValue(DAPWalletExpiredEvent.EVENT_TYPE_DAP_WE)
public class DAPWalletExpiredEvent extends DAPWalletChangedEvent implements Serializable {
    /**
     * Event type in ISEP for DAP wallet expired messages.
     */
    public static final String EVENT_TYPE_DAP_WE = "DAP_WE";

    /**
     * Default constructor
     */
    public DAPWalletExpiredEvent() {
        // Stores the @DiscriminatorValue constant in the inherited eventType, so the in-memory
        // type matches the JPA row type.
        eventType = EVENT_TYPE_DAP_WE;
    }

    @XmlElement(name = "CLI", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    @Override
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    @XmlElement(name = "TIME_STAMP", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setEventDate(String value) throws ParseException {
        // The element is named TIME_STAMP here, not TIMESTAMP as in the generic SCP notification.
        // The text must fit the inherited DateTimeFormatter df, or LocalDateTime.parse throws
        // DateTimeParseException.
        this.eventDate = LocalDateTime.parse(value, df);
    }

    @Override
    @XmlElement(name = "NEW_STATE", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setNewState(INAccountStatus value) {
        this.newState = value;
    }

    @Override
    @XmlElement(name = "OLD_STATE", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setOldState(INAccountStatus value) {
        this.oldState = value;
    }

    @Override
    @XmlElement(name = "NOTIFICATION_NAME", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setNotificationName(String value) {
        this.notificationName = value;
    }

    @Override
    @XmlElement(name = "WALLET_NAME", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setWalletName(String value) {
        this.walletName = value;
    }

    @Override
    @XmlElement(name = "PRODUCT_TYPE", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification", required = true)
    public void setProductType(String value) {
        this.productType = value;
    }

    /**
     * Without required = true, a missing SERVICE_NAME element leaves serviceName null, and
     * toString then leaves that key out.
     */
    @Override
    @XmlElement(name = "SERVICE_NAME", namespace = "http://isep.centertel.pl/schema/dap/WalletExpiredNotification")
    public void setServiceName(String value) {
        this.serviceName = value;
    }

    /**
     * Returns regular expression pattern for wallet status change DAP notification.
     *
     * @return regular expression pattern as string
     */
    @Override
    public String getRegexString() {
        // Uses the one-letter getValue codes rather than the enum objects; for example, wallet W,
        // product P, old code X, new code Y and notification N give
        // WALLET_NAME=W:PRODUCT_TYPE=P:OLD_STATE=X:NEW_STATE=Y:NOTIFICATION_NAME=N. A null
        // oldState or newState throws NullPointerException.
        return String.format("WALLET_NAME=%s:PRODUCT_TYPE=%s:OLD_STATE=%s:NEW_STATE=%s:NOTIFICATION_NAME=%s",
                walletName, productType, oldState.getValue(), newState.getValue(), notificationName);
    }

    /**
     * Serializes parameters relevant to the rule execution.
     *
     * @return a map of operation parameters
     */
    @Override
    public Map<String, String> getOperationParameters() {
        // A fresh HashMap is built per call with the same five keys as getRegexString. The state
        // entries hold getValue codes, so an unset state fails here too.
        Map<String, String> parameters = new HashMap<>();

        parameters.put("WALLET_NAME", walletName);
        parameters.put("PRODUCT_TYPE", productType);
        parameters.put("OLD_STATE", oldState.getValue());
        parameters.put("NEW_STATE", newState.getValue());
        parameters.put("NOTIFICATION_NAME", notificationName);

        return parameters;
    }

    /**
     * Returns string representation of this event.
     *
     * @return event's string representation
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        sb.append("[").append("TIMESTAMP=").append(eventDate).append(", ");
        sb.append("CLI=").append(msisdn).append(", ");
        // The states are appended through their own toString, which may print differently from the
        // getValue codes used in the pattern and the parameter map.
        sb.append("NEW_STATE=").append(newState).append(", ");
        sb.append("OLD_STATE=").append(oldState).append(", ");
        sb.append("NOTIFICATION_NAME=").append(notificationName).append(", ");
        sb.append("WALLET_NAME=").append(walletName).append(", ");
        sb.append("PRODUCT_TYPE=").append(productType);
        // SERVICE_NAME is optional in this message, so the key is printed only for a non-null,
        // non-empty value. Both branches close the bracket.
        if(serviceName != null && !serviceName.isEmpty()) {
            sb.append(", SERVICE_NAME=").append(serviceName).append("]");
        } else {
            sb.append("]");
        }
        return sb.toString();
    }
}
