/*
 * Unmarshals the XML bodies of DAP notifications with JAXB and checks the event objects that
 * result. read() wraps the given child elements in a Body root whose default namespace ends with
 * the notification name, then binds that root to the requested event class. The assertions show
 * that the XML path yields the same discriminators and regex strings as events filled through
 * setters, and that the state letters and timestamps in the XML are turned into enum and date
 * values.
 */
package pl.fenroren.isep.model.event.dap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.time.LocalDateTime;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.model.subscriber.INAccountStatus;

class DAPNotificationXmlTest {

	/**
	 * The elements carry no prefix, so they all fall into the default namespace set on Body; each
	 * event type is therefore read with its own namespace suffix.
	 */
	private static <T> T read(Class<T> type, String namespace, String elements) throws JAXBException {
		String xml = "<Body xmlns=\"http://isep.centertel.pl/schema/dap/" + namespace + "\">" + elements + "</Body>";
		// unmarshal with a Source and a class binds the root to that class whatever the root
		// element is named and returns a JAXBElement, hence getValue().
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type)
				.getValue();
	}

	@Test
	void balanceChargedBodyIsRead() throws JAXBException {
		DAPBalanceChargedEvent event = read(DAPBalanceChargedEvent.class, "BalanceChargedNotification",
				"<CLI>48600100200</CLI><TIME_STAMP>20260304050607</TIME_STAMP><COST>5</COST><NEW_BALANCE>95</NEW_BALANCE>"
						+ "<OLD_BALANCE>100</OLD_BALANCE><BALANCE_TYPE>GC</BALANCE_TYPE><BALANCE_UNIT>PLN</BALANCE_UNIT>"
						+ "<NOTIFICATION_NAME>LOW</NOTIFICATION_NAME><WALLET_NAME>MAIN</WALLET_NAME><PRODUCT_TYPE>PT1</PRODUCT_TYPE>");
		// CLI is expected to map to the number, and the 14-digit TIME_STAMP text to the same
		// instant that LocalDateTime.of builds below.
		assertEquals("48600100200", event.getMsisdn());
		assertEquals(LocalDateTime.of(2026, 3, 4, 5, 6, 7), event.getEventDate());
		assertEquals(95L, event.getNewBalance());
		assertEquals("DAP_BCN:LOW", event.getDiscriminator());
		assertEquals("COST=5:NEW_BALANCE=95:OLD_BALANCE=100:BALANCE_TYPE=GC:BALANCE_UNIT=PLN:WALLET_NAME=MAIN:PRODUCT_TYPE=PT1:NOTIFICATION_NAME=LOW",
				event.getRegexString());
	}

	@Test
	void walletAndScpBodiesAreRead() throws JAXBException {
		DAPWalletStateChangedEvent wallet = read(DAPWalletStateChangedEvent.class, "WalletStateChangedNotification",
				"<CLI>48600100200</CLI><TIME_STAMP>20260304050607</TIME_STAMP><NEW_STATE>S</NEW_STATE><OLD_STATE>A</OLD_STATE>"
						+ "<NOTIFICATION_NAME>STATE</NOTIFICATION_NAME><WALLET_NAME>MAIN</WALLET_NAME><PRODUCT_TYPE>PT1</PRODUCT_TYPE>");
		// The letter S in NEW_STATE is expected to load as SUSPENDED, while the regex string below
		// keeps the letters as they came.
		assertEquals(INAccountStatus.SUSPENDED, wallet.getNewState());
		assertEquals("DAP_WSC:STATE", wallet.getDiscriminator());
		assertEquals("WALLET_NAME=MAIN:PRODUCT_TYPE=PT1:OLD_STATE=A:NEW_STATE=S:NOTIFICATION_NAME=STATE", wallet.getRegexString());

		DAPGenericSCPEvent scp = read(DAPGenericSCPEvent.class, "GenericSCPNotification",
				"<TIMESTAMP>20260304050607</TIMESTAMP><CORRELATE>c-1</CORRELATE><CLI>48600100200</CLI>"
						+ "<PRODUCT_TYPE>PT1</PRODUCT_TYPE><SERVICE_NAME>Bonus</SERVICE_NAME>");
		assertEquals("DAP_SCP:Bonus", scp.getDiscriminator());
		// The regex string holds correlate, product type and service name only, without the
		// number.
		assertEquals("CORRELATE=c-1:PRODUCT_TYPE=PT1:SERVICE_NAME=Bonus", scp.getRegexString());
	}
}
