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
 * Body of a balance charged notification, bound from XML and persisted as a DAP event.
 */
@Entity
@DiscriminatorValue(DAPBalanceChargedEvent.EVENT_TYPE_DAP_BCN)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyType", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification")
public class DAPBalanceChargedEvent extends DAPBalanceStateChangedEvent implements Serializable
{
	public static final String EVENT_TYPE_DAP_BCN = "DAP_BCN";
	/**
	 * Cost is a primitive, so a missing COST element leaves it at 0 rather than null.
	 */
	@Column(name = "COST")
	@XmlElement(name = "COST", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification")
	protected long cost;

	public DAPBalanceChargedEvent()
	{
		// Set in the constructor so both JAXB unmarshalling and JPA loading produce an event
		// already typed as DAP_BCN.
		this.eventType = EVENT_TYPE_DAP_BCN;
	}

	/**
	 * Sets the value of the msisdn property.
	 *
	 * @param msisdn allowed object is
	 *               {@link String }
	 */
	@Override
	@XmlElement(name = "CLI", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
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
	@XmlElement(name = "TIME_STAMP", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
	public void setEventDate(String value) throws ParseException
	{
		// TIME_STAMP must be exactly 14 digits, e.g. "20240131235959"; any other shape makes
		// LocalDateTime.parse throw DateTimeParseException, which is unchecked.
		this.eventDate = LocalDateTime.parse(value, df);
	}

	/**
	 * Gets the value of the cost property.
	 *
	 * @return the cost as a {@code long}
	 */
	public long getCost()
	{
		return cost;
	}

	/**
	 * Sets the value of the cost property.
	 *
	 * @param value the cost as a {@code long}
	 */
	public void setCost(long value)
	{
		this.cost = value;
	}

	/**
	 * Sets the value of the newBalance property.
	 *
	 * @param value the new balance as a {@code long}
	 */
	@Override
	@XmlElement(name = "NEW_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification")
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
	@XmlElement(name = "OLD_BALANCE", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification")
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
	@XmlElement(name = "BALANCE_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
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
	@XmlElement(name = "BALANCE_UNIT", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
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
	@XmlElement(name = "NOTIFICATION_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
	public void setNotificationName(String value)
	{
		this.notificationName = value;
	}

	/**
	 * Sets the value of the walletName property.
	 *
	 * @param value allowed object is {@link String }
	 */
	@Override
	@XmlElement(name = "WALLET_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
	public void setWalletName(String value)
	{
		this.walletName = value;
	}

	/**
	 * Sets the value of the productType property.
	 *
	 * @param value allowed object is {@link String }
	 */
	@Override
	@XmlElement(name = "PRODUCT_TYPE", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification", required = true)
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
	@XmlElement(name = "SERVICE_NAME", namespace = "http://isep.centertel.pl/schema/dap/BalanceChargedNotification")
	public void setServiceName(String value)
	{
		this.serviceName = value;
	}

	/**
	 * Fixed field order and ':' separators; callers matching against this string depend on both.
	 * Long values render in decimal, null strings as "null". SERVICE_NAME is never included.
	 */
	@Override
	public String getRegexString()
	{
		// Example: cost 5, new 95, old 100 gives "COST=5:NEW_BALANCE=95:OLD_BALANCE=100:..."
		// followed by the string fields.
		return String.format("COST=%s:NEW_BALANCE=%s:OLD_BALANCE=%s:BALANCE_TYPE=%s:BALANCE_UNIT=%s:WALLET_NAME=%s:PRODUCT_TYPE=%s:NOTIFICATION_NAME=%s",
				Long.valueOf(this.cost).toString(), Long.valueOf(this.newBalance).toString(), Long.valueOf(this.oldBalance).toString(), this.balanceType, this.balanceUnit, this.walletName,
				this.productType, this.notificationName);
	}

	/**
	 * Returns a new mutable map on each call with the same keys as the regex string; string values
	 * may be null, which HashMap allows.
	 */
	@Override
	public Map<String, String> getOperationParameters()
	{

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("COST", Long.valueOf(this.cost).toString());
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
		// StringBuffer is local here, so its synchronisation buys nothing, but the output format
		// is shared by all three balance events.
		StringBuffer sb = new StringBuffer(this.getClass().getSimpleName()).append("[");
		sb.append("TIMESTAMP=").append(this.eventDate).append(", ");
		sb.append("CLI=").append(this.msisdn).append(", ");
		sb.append("COST=").append(this.cost).append(", ");
		sb.append("NEW_BALANCE=").append(this.newBalance).append(", ");
		sb.append("OLD_BALANCE=").append(this.oldBalance).append(", ");
		sb.append("BALANCE_TYPE=").append(this.balanceType).append(", ");
		sb.append("BALANCE_UNIT=").append(this.balanceUnit).append(", ");
		sb.append("NOTIFICATION_NAME=").append(this.notificationName).append(", ");
		sb.append("WALLET_NAME=").append(this.walletName).append(", ");
		sb.append("PRODUCT_TYPE=").append(this.productType);
		// SERVICE_NAME is optional in the XML, so it is appended only when present and non-empty;
		// otherwise the bracket closes after PRODUCT_TYPE.
		if (this.serviceName == null || this.serviceName.isEmpty())
			sb.append("]");
		else
			sb.append(", SERVICE_NAME=").append(this.serviceName).append("]");
		return sb.toString();
	}
}
