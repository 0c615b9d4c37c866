package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Common balance fields of the DAP balance notifications.
 */
@MappedSuperclass
public class DAPBalanceStateChangedEvent extends DAPBEEvent implements Serializable
{
	/**
	 * The balances are primitives, so absent XML elements leave them at 0, which is
	 * indistinguishable from a real zero balance.
	 */
	@Column(name = "NEW_BALANCE")
	protected long newBalance;

	@Column(name = "OLD_BALANCE")
	protected long oldBalance;

	@Column(name = "BALANCE_TYPE")
	protected String balanceType;

	@Column(name = "BALANCE_UNIT")
	protected String balanceUnit;

	/**
	 * Gets the value of the newBalance property.
	 *
	 * @return the new balance as a {@code long}
	 */
	public long getNewBalance()
	{
		return newBalance;
	}

	/**
	 * Sets the value of the newBalance property.
	 *
	 * @param value the new balance as a {@code long}
	 */
	public void setNewBalance(long value)
	{
		this.newBalance = value;
	}

	/**
	 * Gets the value of the oldBalance property.
	 *
	 * @return the old balance as a {@code long}
	 */
	public long getOldBalance()
	{
		return oldBalance;
	}

	/**
	 * Sets the value of the oldBalance property.
	 *
	 * @param value the old balance as a {@code long}
	 */
	public void setOldBalance(long value)
	{
		this.oldBalance = value;
	}

	/**
	 * Gets the value of the balanceType property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getBalanceType()
	{
		return balanceType;
	}

	/**
	 * Sets the value of the balanceType property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setBalanceType(String value)
	{
		this.balanceType = value;
	}

	/**
	 * Gets the value of the balanceUnit property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getBalanceUnit()
	{
		return balanceUnit;
	}

	/**
	 * Sets the value of the balanceUnit property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setBalanceUnit(String value)
	{
		this.balanceUnit = value;
	}

	/**
	 * Base default: an empty pattern string. Concrete balance events override this with their own
	 * field layout.
	 */
	@Override
	public String getRegexString()
	{
		return "";
	}

	/**
	 * Base default returns null, not an empty map, so callers must handle null when the runtime
	 * type is this class.
	 */
	@Override
	public Map<String, String> getOperationParameters()
	{
		return null;
	}
}
