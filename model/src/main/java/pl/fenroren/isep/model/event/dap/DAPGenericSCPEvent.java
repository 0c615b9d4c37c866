/*
 * Maps the body of a DAP generic SCP notification, read from XML in the GenericSCPNotification
 * namespace, onto a persisted event row tagged DAP_SCP. JAXB fills the timestamp, correlate, CLI,
 * product type and service name through the annotated setters, and the timestamp text is parsed
 * with the inherited formatter df. Once filled, correlate, product type and service name feed both
 * getRegexString and getOperationParameters, so the two stay consistent. The inherited
 * getDiscriminator joins the event type with the service name, for example DAP_SCP:S.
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

/**
 * An event representing a generic SCP notification message from DAP.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyType", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification")
@Entity
@DiscriminatorValue(DAPGenericSCPEvent.EVENT_TYPE_DAP_SCP)
public class DAPGenericSCPEvent extends DAPSCPEvent implements Serializable {
    /**
     * Event type in ISEP for DAP generic SCP notification messages.
     */
    public static final String EVENT_TYPE_DAP_SCP = "DAP_SCP";

    /**
     * Default constructor
     */
    public DAPGenericSCPEvent() {
        // Uses the same constant as @DiscriminatorValue, so a new or unmarshalled instance already
        // carries DAP_SCP when getDiscriminator builds its value.
        eventType = EVENT_TYPE_DAP_SCP;
    }


    @XmlElement(name = "TIMESTAMP", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification", required = true)
    public void setEventDate(String value) throws ParseException {
        // The text must match the inherited DateTimeFormatter df exactly, or LocalDateTime.parse
        // throws the unchecked DateTimeParseException and this element cannot be read.
        this.eventDate = LocalDateTime.parse(value, df);
    }

    @Override
    @XmlElement(name = "CORRELATE", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification", required = true)
    public void setCorrelate(String value) {
        this.correlate = value;
    }

    @Override
    @XmlElement(name = "CLI", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification", required = true)
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    @XmlElement(name = "PRODUCT_TYPE", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification", required = true)
    public void setProductType(String value) {
        this.productType = value;
    }

    @Override
    @XmlElement(name = "SERVICE_NAME", namespace = "http://isep.centertel.pl/schema/dap/GenericSCPNotification", required = true)
    public void setServiceName(String value) {
        this.serviceName = value;
    }

    /**
     * Returns regular expression pattern for this DAP notification.
     *
     * @return regular expression pattern as string
     */
    @Override
    public String getRegexString() {
        // Keys come in a fixed order joined by colons; for example, correlate C1, product type P
        // and service name S give CORRELATE=C1:PRODUCT_TYPE=P:SERVICE_NAME=S. An unset field is
        // written by String.format as the word null.
        return String.format("CORRELATE=%s:PRODUCT_TYPE=%s:SERVICE_NAME=%s", correlate, productType, serviceName);
    }

    /**
     * Serializes parameters relevant to the rule execution.
     *
     * @return a map of operation parameters
     */
    @Override
    public Map<String, String> getOperationParameters() {
        // A new HashMap is built on each call, and HashMap accepts null values, so an unset field
        // still appears as its key mapped to null.
        Map<String, String> parameters = new HashMap<>();

        parameters.put("CORRELATE", correlate);
        parameters.put("PRODUCT_TYPE", productType);
        parameters.put("SERVICE_NAME", serviceName);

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
        // eventDate is printed through LocalDateTime.toString in ISO form, not in the df pattern
        // used when parsing.
        sb.append("[").append("TIMESTAMP=").append(eventDate).append(", ");
        sb.append("CORRELATE=").append(correlate).append(", ");
        sb.append("CLI=").append(msisdn).append(", ");
        sb.append("PRODUCT_TYPE=").append(productType);
        sb.append(", SERVICE_NAME=").append(serviceName).append("]");
        return sb.toString();
    }
}
