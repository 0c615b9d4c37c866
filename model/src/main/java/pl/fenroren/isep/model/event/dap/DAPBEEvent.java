package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Abstract base for DAP notifications that carry a notification and wallet name; the two columns
 * live in the shared EVENT_DAP table of the single-table hierarchy.
 */
@Entity
public abstract class DAPBEEvent extends DAPEvent implements Serializable
{

	@Column(name = "NOTIFICATION_NAME")
	protected String notificationName;

	@Column(name = "WALLET_NAME")
	protected String walletName;

	/**
	 * Gets the value of the notificationName property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getNotificationName()
	{
		return notificationName;
	}

	/**
	 * Sets the value of the notificationName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setNotificationName(String value)
	{
		this.notificationName = value;
	}

	/**
	 * Gets the value of the walletName property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getWalletName()
	{
		return walletName;
	}

	/**
	 * Sets the value of the walletName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setWalletName(String value)
	{
		this.walletName = value;
	}

	@Override
	public String getDiscriminator()
	{
		// Combines event type and notification name, e.g. "DAP_BCN:LOW_BALANCE"; a null
		// notification name yields the text "null" after the colon.
		return String.format("%s:%s", this.eventType, this.notificationName);
	}
}
