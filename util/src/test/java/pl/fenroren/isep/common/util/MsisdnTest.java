/*
 * Pins two MSISDN helpers whose normal forms are opposite. MsisdnUtil.normalizeMsisdn adds the 48
 * prefix and noCcMsisdn strips it. MSISDNFormatter.normalizeMsisdn strips the prefix and
 * msisdnWithCc adds it. Also checks that PlCharsRemover turns Polish letters into ASCII.
 */
package pl.fenroren.isep.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.common.util.MsisdnUtil.MsisdnParseException;
import pl.fenroren.isep.common.util.msisdn.MSISDNFormatter;

class MsisdnTest {

	private final MsisdnUtil util = new MsisdnUtil();

	@Test
	void msisdnUtilGivesBothForms() throws MsisdnParseException {
		assertEquals("48600100200", util.normalizeMsisdn("+48 600 100 200"));
		assertEquals("48600100200", util.normalizeMsisdn("600100200"));
		assertEquals("600100200", util.noCcMsisdn("48600100200"));
		assertEquals("600100200", util.noCcMsisdn(" 600 100 200"));
		// MsisdnUtil drops spaces and '+' but rejects hyphens. noCcMsisdn rejects a number that
		// starts with 49 instead of 48.
		assertThrows(MsisdnParseException.class, () -> util.normalizeMsisdn("600-100-200"));
		assertThrows(MsisdnParseException.class, () -> util.noCcMsisdn("49600100200"));
	}

	@Test
	void formatterGivesBothForms() {
		// The formatter accepts a 00 prefix, spaces and hyphens, and normalizeMsisdn leaves a 49
		// number unchanged. msisdnWithCc throws IllegalArgumentException on a too-short or null
		// number.
		assertEquals("600100200", MSISDNFormatter.normalizeMsisdn("0048 600 100 200"));
		assertEquals("600100200", MSISDNFormatter.normalizeMsisdn("+48-600-100-200"));
		assertEquals("49600100200", MSISDNFormatter.normalizeMsisdn("49600100200"));
		assertEquals("48600100200", MSISDNFormatter.msisdnWithCc("600 100 200"));
		assertEquals("48600100200", MSISDNFormatter.msisdnWithCc("00 48 600 100 200"));
		assertThrows(IllegalArgumentException.class, () -> MSISDNFormatter.normalizeMsisdn("phone"));
		assertThrows(IllegalArgumentException.class, () -> MSISDNFormatter.msisdnWithCc("12345"));
		assertThrows(IllegalArgumentException.class, () -> MSISDNFormatter.msisdnWithCc(null));
	}

	@Test
	void polishLettersBecomeAscii() {
		// Each accented letter becomes its base letter with its case kept, and null gives null.
		assertEquals("Zazolc gesla jazn, ZOLC", PlCharsRemover.remove("Zażółć gęślą jaźń, ŻÓŁĆ"));
		assertEquals(null, PlCharsRemover.remove(null));
	}
}
