package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

import pl.fenroren.isep.model.subscriber.INAccountStatus;
import pl.fenroren.isep.model.util.jpa.INAccountStatusConverter;

/**
 * An intermediary base class for wallet events.
 */
@MappedSuperclass
public class DAPWalletChangedEvent extends DAPBEEvent implements Serializable {

    /**
     * The states are stored by their one-letter code (INAccountStatus.getValue) in a
     * one-character column.
     */
    @Convert(converter = INAccountStatusConverter.class)
    @Column(name = "NEW_STATE", length = 1)
    protected INAccountStatus newState;

    @Convert(converter = INAccountStatusConverter.class)
    @Column(name = "OLD_STATE", length = 1)
    protected INAccountStatus oldState;

    /**
     * Returns new state of the wallet after the change.
     *
     * @return the new state of the wallet
     */
    public INAccountStatus getNewState() {
        return newState;
    }

    /**
     * Sets the new state of the wallet after the change.
     *
     * @param value the new state of the wallet
     */
    public void setNewState(INAccountStatus value) {
        this.newState = value;
    }

    /**
     * Returns the old state of the wallet before the change.
     *
     * @return the old state of the wallet
     */
    public INAccountStatus getOldState() {
        return oldState;
    }

    /**
     * Sets the old state of the wallet before the change.
     *
     * @param value the old state of the wallet.
     */
    public void setOldState(INAccountStatus value) {
        this.oldState = value;
    }

    /**
     * Returns regular expression pattern for wallet status change DAP notification.
     *
     * @return regular expression pattern as string
     */
    @Override
    public String getRegexString() {
        // The base class yields an empty pattern, which subclasses replace with their own field
        // layout.
        return "";
    }

    /**
     * Serializes parameters relevant to the rule execution.
     *
     * @return a map of operation parameters
     */
    @Override
    public Map<String, String> getOperationParameters() {
        // The base class yields null instead of a map, so callers must handle null when the object
        // is not one of the concrete subclasses.
        return null;
    }

}
