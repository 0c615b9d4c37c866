/*
 * Normalizes Polish phone numbers given as text. Whitespace and one leading plus are stripped, and
 * what remains must be nine digits, or eleven digits starting with 48. normalizeMsisdn returns the
 * eleven-digit form and noCcMsisdn the nine-digit form; any other input raises the inner
 * MsisdnParseException.
 */
package pl.fenroren.isep.common.util;

import java.util.regex.Pattern;

public class MsisdnUtil {

	public static final String PL_CC = "48";
	
	public static final String FULL_MSISDN_PATTERN = "^48\\d{9}$";
	private static final Pattern FULL_MSISDN =Pattern.compile(FULL_MSISDN_PATTERN);
	
	public static final String NINE_DIGITS_MSISDN_PATTERN = "^\\d{9}$";
	private static final Pattern NINE_DIGITS_MSISDN = Pattern.compile(NINE_DIGITS_MSISDN_PATTERN);
	
	/**
	 * Example: "+48 600 100 200" is returned as "48600100200", and "600100200" gains the 48
	 * prefix. A null input fails with NullPointerException inside prepareMsisdn.
	 */
	public String normalizeMsisdn(String inMsisdn) throws MsisdnParseException {
		String workMsisdn = prepareMsisdn(inMsisdn);
		if (FULL_MSISDN.matcher(workMsisdn).matches()) { 
			return workMsisdn;
		}
		else if(NINE_DIGITS_MSISDN.matcher(workMsisdn).matches()) { 
			return PL_CC+workMsisdn;
		}
		else{
			throw new MsisdnParseException("Invald MSISDN candidate: " + inMsisdn);
		}
		
	}
	
	public String noCcMsisdn(String inMsisdn) throws MsisdnParseException {
		String workMsisdn = prepareMsisdn(inMsisdn);
		if(NINE_DIGITS_MSISDN.matcher(workMsisdn).matches()){ 
			return workMsisdn;
		}
		else if (FULL_MSISDN.matcher(workMsisdn).matches()) { 
			return workMsisdn.substring(2);
		}
		else{
			throw new MsisdnParseException("Invald MSISDN candidate: " + inMsisdn);
		}
	}
	
	/**
	 * Only a single leading plus is dropped; other symbols such as dashes are kept and make both
	 * patterns fail.
	 */
	private String prepareMsisdn(String inMsisdn) {
		String workMsisdn = inMsisdn.replaceAll("\\s+", "");
		if (workMsisdn.startsWith("+")) { 
			return workMsisdn.substring(1);
		}
		else {
			return workMsisdn;
		}
		
	}
	
	public class MsisdnParseException extends Exception {
		private static final long serialVersionUID = -7452845999505111227L;

		public MsisdnParseException(String message) {
			super(message);
		}
	}
}
