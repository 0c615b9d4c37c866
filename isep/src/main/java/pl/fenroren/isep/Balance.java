package pl.fenroren.isep;

import java.time.LocalDateTime;

/**
 * Read-only view of a named balance; the value is a long and expiry is a local date-time with no
 * zone.
 */
public interface Balance {

	/**
	 * 
	 * @return a balance owner
	 */
	String getOwner();

	/**
	 * 
	 * @return balance name
	 */
	String getName();

	/**
	 * 
	 * @return balance value
	 */
	long getValue();

	/**
	 * 
	 * @return balance expiry date
	 */
	LocalDateTime getExpiryDate();

}
