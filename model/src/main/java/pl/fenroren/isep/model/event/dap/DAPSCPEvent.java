package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * An intermediary base class for DAP SCP notification messages.
 */
@Entity
public abstract class DAPSCPEvent extends DAPEvent implements Serializable {

    /**
     * This column is shared by all SCP subclasses within the single-table entity hierarchy.
     */
    @Column(name = "CORRELATE")
    protected String correlate;

    /**
     * Returns correlate of this DAP notification.
     *
     * @return the correlate
     */
    public String getCorrelate() {
        return correlate;
    }

    /**
     * Sets correlate for this DAP notification.
     *
     * @param value the correlate
     */
    public void setCorrelate(String value) {
        this.correlate = value;
    }

    /**
     * A discriminator value is derived from the event type value and the service name of the
     * DAP notification message.
     *
     * @return - discriminator value
     */
    @Override
    public String getDiscriminator() {
        // For example, "DAP_SCP:S". A null service name gives "DAP_SCP:null" rather than an
        // exception.
        return String.format("%s:%s", eventType, serviceName);
    }

}
