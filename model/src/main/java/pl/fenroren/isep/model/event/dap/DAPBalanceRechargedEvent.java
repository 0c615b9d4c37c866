package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Body of a balance recharged notification, bound from XML and persisted as a DAP event.
 */
@Entity
@DiscriminatorValue(DAPBalanceRechargedEvent.EVENT_TYPE_DAP_BRN)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyType", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification")
public class DAPBalanceRechargedEvent extends DAPBalanceStateChangedEvent implements Serializable
{
	public static final String EVENT_TYPE_DAP_BRN = "DAP_BRN";
	/**
	 * Primitive long, so a missing AMOUNT element reads as 0.
	 */
	@Column(name = "AMOUNT")
	@XmlElement(name = "AMOUNT", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification")
	protected long amount;

	public DAPBalanceRechargedEvent()
	{
		// Set here so instances created by JAXB or JPA are already typed DAP_BRN.
		this.eventType = EVENT_TYPE_DAP_BRN;
	}

	/**
	 * Sets the value of the msisdn property.
	 *
	 * @param msisdn allowed object is
	 *               {@link String }
	 */
	@Override
	@XmlElement(name = "CLI", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setMsisdn(String msisdn)
	{
		this.msisdn = msisdn;
	}

	/**
	 * Sets the value of the eventDate property, parsed with the yyyyMMddHHmmss pattern.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@XmlElement(name = "TIME_STAMP", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setEventDate(String value) throws ParseException
	{
		// Needs a 14-digit yyyyMMddHHmmss value such as "20240131235959"; otherwise an unchecked
		// DateTimeParseException propagates to the unmarshaller.
		this.eventDate = LocalDateTime.parse(value, df);
	}

	/**
	 * Gets the value of the amount property.
	 *
	 * @return the amount as a {@code long}
	 */
	public long getAmount()
	{
		return amount;
	}

	/**
	 * Sets the value of the amount property.
	 *
	 * @param value the amount as a {@code long}
	 */
	public void setAmount(long value)
	{
		this.amount = value;
	}

	/**
	 * Sets the value of the newBalance property.
	 *
	 * @param value the new balance as a {@code long}
	 */
	@Override
	@XmlElement(name = "NEW_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification")
	public void setNewBalance(long value)
	{
		this.newBalance = value;
	}

	/**
	 * Sets the value of the oldBalance property.
	 *
	 * @param value the old balance as a {@code long}
	 */
	@Override
	@XmlElement(name = "OLD_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification")
	public void setOldBalance(long value)
	{
		this.oldBalance = value;
	}

	/**
	 * Sets the value of the balanceType property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "BALANCE_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setBalanceType(String value)
	{
		this.balanceType = value;
	}

	/**
	 * Sets the value of the balanceUnit property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "BALANCE_UNIT", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setBalanceUnit(String value)
	{
		this.balanceUnit = value;
	}

	/**
	 * Sets the value of the notificationName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "NOTIFICATION_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setNotificationName(String value)
	{
		this.notificationName = value;
	}

	/**
	 * Sets the value of the walletName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "WALLET_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setWalletName(String value)
	{
		this.walletName = value;
	}

	/**
	 * Sets the value of the productType property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "PRODUCT_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification", required = true)
	public void setProductType(String value)
	{
		this.productType = value;
	}

	/**
	 * Sets the value of the serviceName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	@Override
	@XmlElement(name = "SERVICE_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceRechargedNotification")
	public void setServiceName(String value)
	{
		this.serviceName = value;
	}

	/**
	 * Keys and order must match getOperationParameters; the leading field is AMOUNT, which
	 * distinguishes recharge strings from charge and expiry strings.
	 */
	@Override
	public String getRegexString()
	{
		// Example: amount 50, new 150, old 100 gives
		// "AMOUNT=50:NEW_BALANCE=150:OLD_BALANCE=100:..." followed by the string fields.
		return String.format("AMOUNT=%s:NEW_BALANCE=%s:OLD_BALANCE=%s:BALANCE_TYPE=%s:BALANCE_UNIT=%s:WALLET_NAME=%s:PRODUCT_TYPE=%s:NOTIFICATION_NAME=%s",
				Long.valueOf(this.amount).toString(), Long.valueOf(this.newBalance).toString(), Long.valueOf(this.oldBalance).toString(), this.balanceType, this.balanceUnit, this.walletName,
				this.productType, this.notificationName);
	}

	/**
	 * Returns a new map per call; string values may be null when the XML left optional fields out.
	 */
	@Override
	public Map<String, String> getOperationParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("AMOUNT", Long.valueOf(this.amount).toString());
		parameters.put("NEW_BALANCE", Long.valueOf(this.newBalance).toString());
		parameters.put("OLD_BALANCE", Long.valueOf(this.oldBalance).toString());
		parameters.put("BALANCE_TYPE", this.balanceType);
		parameters.put("BALANCE_UNIT", this.balanceUnit);
		parameters.put("WALLET_NAME", this.walletName);
		parameters.put("PRODUCT_TYPE", this.productType);
		parameters.put("NOTIFICATION_NAME", this.notificationName);
		return parameters;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(this.getClass().getSimpleName()).append("[");
		sb.append("TIMESTAMP=").append(this.eventDate).append(", ");
		sb.append("CLI=").append(this.msisdn).append(", ");
		sb.append("AMOUNT=").append(this.amount).append(", ");
		sb.append("NEW_BALANCE=").append(this.newBalance).append(", ");
		sb.append("OLD_BALANCE=").append(this.oldBalance).append(", ");
		sb.append("BALANCE_TYPE=").append(this.balanceType).append(", ");
		sb.append("BALANCE_UNIT=").append(this.balanceUnit).append(", ");
		sb.append("NOTIFICATION_NAME=").append(this.notificationName).append(", ");
		sb.append("WALLET_NAME=").append(this.walletName).append(", ");
		sb.append("PRODUCT_TYPE=").append(this.productType);
		// SERVICE_NAME is printed only when it has content, matching the other balance events.
		if (this.serviceName == null || this.serviceName.isEmpty())
			sb.append("]");
		else
			sb.append(", SERVICE_NAME=").append(this.serviceName).append("]");
		return sb.toString();
	}
}
