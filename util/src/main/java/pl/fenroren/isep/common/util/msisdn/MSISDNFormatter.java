/*
 * Static helpers that turn a Polish phone number into nine digits, or into eleven digits with the
 * 48 prefix. Both drop every non-digit character and then any leading zeros, and they accept only
 * nine or eleven digits. Null or any other length throws IllegalArgumentException.
 */
package pl.fenroren.isep.common.util.msisdn;

public class MSISDNFormatter {

	public static final String COUNTRY_CODE_PL = "48";

	public static final String PATTERN_MSISDN = "\\d{9}|\\d{11}";

	public static final String PATTERN_MSISDN_NORMALIZED = "\\d{9}";

	public static final String PATTERN_MSISDN_WITH_CC_PL = "48\\d{9}";

	/**
	 * Example: "0048 600-100-200" becomes "0048600100200", loses its leading zeros to give
	 * "48600100200", and is cut to "600100200". An eleven-digit result that does not start with 48
	 * is returned whole.
	 */
	public static String normalizeMsisdn(String msisdn) throws IllegalArgumentException {
		if (msisdn == null) {
			throw new IllegalArgumentException("Illegal to pass null msisdn argument");
		}

		if (msisdn.matches(PATTERN_MSISDN_NORMALIZED)) {
			return msisdn;
		}

		String formatted = msisdn;
		formatted = formatted.replaceAll("\\D", "");
		// A nine-digit result returns here, before zero stripping, so a leading zero in it stays.
		if (formatted.matches(PATTERN_MSISDN_NORMALIZED)) {
			return formatted;
		}

		while (formatted.startsWith("0")) {
			formatted = formatted.substring(1);
		}

		if (!formatted.matches(PATTERN_MSISDN)) {
			throw new IllegalArgumentException("Invalid msisdn format: " + msisdn);
		}

		if (formatted.length() == 11) {
			if (formatted.startsWith(COUNTRY_CODE_PL)) {
				return formatted.substring(2);
			}
		}

		return formatted;
	}

	public static String msisdnWithCc(String msisdn) throws IllegalArgumentException {
		if (msisdn == null) {
			throw new IllegalArgumentException("Illegal to pass null msisdn argument");
		}

		if (msisdn.matches(PATTERN_MSISDN_WITH_CC_PL)) {
			return msisdn;
		}

		String formatted = msisdn.replaceAll("\\D", "");
		if (formatted.matches(PATTERN_MSISDN_WITH_CC_PL)) {
			return formatted;
		}

		while (formatted.startsWith("0")) {
			formatted = formatted.substring(1);
		}

		if (!formatted.matches(PATTERN_MSISDN)) {
			throw new IllegalArgumentException("Invalid msisdn format: " + msisdn);
		}

		if (formatted.length() == 9) {
			formatted = COUNTRY_CODE_PL + formatted;
		}

		return formatted;
	}

}
