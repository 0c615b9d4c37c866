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
 * Body of a balance expired notification, bound from XML and persisted as a DAP event.
 */
@Entity
@DiscriminatorValue(DAPBalanceExpiredEvent.EVENT_TYPE_DAP_BEN)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyType", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification")
public class DAPBalanceExpiredEvent extends DAPBalanceStateChangedEvent implements Serializable
{
	public static final String EVENT_TYPE_DAP_BEN = "DAP_BEN";
	/**
	 * Primitive long, so an absent EXPIRED_AMOUNT element leaves the value at 0.
	 */
	@Column(name = "EXPIRED_AMOUNT")
	@XmlElement(name = "EXPIRED_AMOUNT", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification")
	protected long expiredAmount;

	public DAPBalanceExpiredEvent()
	{
		// Typing the event in the constructor covers both JAXB and JPA instantiation paths.
		this.eventType = EVENT_TYPE_DAP_BEN;
	}

	/**
	 * Sets the value of the msisdn property.
	 *
	 * @param msisdn allowed object is
	 *               {@link String }
	 */
	@Override
	@XmlElement(name = "CLI", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "TIME_STAMP", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
	public void setEventDate(String value) throws ParseException
	{
		// Expects yyyyMMddHHmmss, e.g. "20240131235959"; other input throws an unchecked
		// DateTimeParseException, not the declared ParseException.
		this.eventDate = LocalDateTime.parse(value, df);
	}

	/**
	 * Gets the value of the expiredAmount property.
	 *
	 * @return the expired amount as a {@code long}
	 */
	public long getExpiredAmount()
	{
		return expiredAmount;
	}

	/**
	 * Sets the value of the expiredAmount property.
	 *
	 * @param value the expired amount as a {@code long}
	 */
	public void setExpiredAmount(long value)
	{
		this.expiredAmount = value;
	}

	/**
	 * Sets the value of the newBalance property.
	 *
	 * @param value the new balance as a {@code long}
	 */
	@Override
	@XmlElement(name = "NEW_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification")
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
	@XmlElement(name = "OLD_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification")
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
	@XmlElement(name = "BALANCE_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "BALANCE_UNIT", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "NOTIFICATION_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "WALLET_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "PRODUCT_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification", required = true)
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
	@XmlElement(name = "SERVICE_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceExpiredNotification")
	public void setServiceName(String value)
	{
		this.serviceName = value;
	}

	/**
	 * Order and separators are fixed and must stay aligned with getOperationParameters keys; the
	 * first field is EXPIRED_AMOUNT instead of COST or AMOUNT.
	 */
	@Override
	public String getRegexString()
	{
		// Example: expired 10, new 0, old 10 gives
		// "EXPIRED_AMOUNT=10:NEW_BALANCE=0:OLD_BALANCE=10:..." followed by the string fields.
		return String.format("EXPIRED_AMOUNT=%s:NEW_BALANCE=%s:OLD_BALANCE=%s:BALANCE_TYPE=%s:BALANCE_UNIT=%s:WALLET_NAME=%s:PRODUCT_TYPE=%s:NOTIFICATION_NAME=%s",
				Long.valueOf(this.expiredAmount).toString(), Long.valueOf(this.newBalance).toString(), Long.valueOf(this.oldBalance).toString(), this.balanceType, this.balanceUnit, this.walletName,
				this.productType, this.notificationName);
	}

	/**
	 * Builds a fresh map each call; keys mirror the labels in getRegexString, and null string
	 * fields are kept as null values.
	 */
	@Override
	public Map<String, String> getOperationParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("EXPIRED_AMOUNT", Long.valueOf(this.expiredAmount).toString());
		parameters.put("NEW_BALANCE", Long.valueOf(this.newBalance).toString());
		parameters.put("OLD_BALANCE", Long.valueOf(this.oldBalance).toString());
		parameters.put("BALANCE_TYPE", this.balanceType);
		parameters.put("BALANCE_UNIT", this.balanceUnit);
		parameters.put("WALLET_NAME", this.walletName);
		parameters.put("PRODUCT_TYPE", this.productType);
		parameters.put("NOTIFICATION_NAME", this.notificationName);
		return parameters;
	}

	/**
	 * Unlike the charged and recharged events, EXPIRED_AMOUNT is printed after the balance fields
	 * rather than right after CLI.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(this.getClass().getSimpleName()).append("[");
		sb.append("TIMESTAMP=").append(this.eventDate).append(", ");
		sb.append("CLI=").append(this.msisdn).append(", ");
		sb.append("NEW_BALANCE=").append(this.newBalance).append(", ");
		sb.append("OLD_BALANCE=").append(this.oldBalance).append(", ");
		sb.append("BALANCE_TYPE=").append(this.balanceType).append(", ");
		sb.append("BALANCE_UNIT=").append(this.balanceUnit).append(", ");
		sb.append("EXPIRED_AMOUNT=").append(this.expiredAmount).append(", ");
		sb.append("NOTIFICATION_NAME=").append(this.notificationName).append(", ");
		sb.append("WALLET_NAME=").append(this.walletName).append(", ");
		sb.append("PRODUCT_TYPE=").append(this.productType);
		// The optional SERVICE_NAME appears only when non-null and non-empty, so the closing
		// bracket position depends on it.
		if (this.serviceName == null || this.serviceName.isEmpty())
			sb.append("]");
		else
			sb.append(", SERVICE_NAME=").append(this.serviceName).append("]");
		return sb.toString();
	}
}
