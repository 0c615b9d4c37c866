/*
 * Round-trips each kind of event through the persistence layer and checks what comes back. The
 * helper at() stamps the shared date and number on an event. reload() persists the event, looks it
 * up again by id through the base Event type and compares the fields that every event has, so each
 * test only asserts what belongs to its own subtype. Besides stored fields, the tests pin down
 * derived values (discriminator, regex string, operation parameters and unique key), which must
 * come out the same after loading. The last test covers EventConfig, which holds its regex as a
 * compiled pattern.
 */
package pl.fenroren.isep.model.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.InterfaceType;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.event.cdr.CDRVoucherBalanceRechargeEvent;
import pl.fenroren.isep.model.event.dap.DAPBalanceChargedEvent;
import pl.fenroren.isep.model.event.dap.DAPGenericSCPEvent;
import pl.fenroren.isep.model.event.dap.DAPWalletStateChangedEvent;
import pl.fenroren.isep.model.event.eai.OMCallbackEvent;
import pl.fenroren.isep.model.event.generic.GenericEvent;
import pl.fenroren.isep.model.event.sdg.SDGProvisioningEvent;
import pl.fenroren.isep.model.event.sms.SMSEvent;
import pl.fenroren.isep.model.event.ussd.USSDCodeEvent;
import pl.fenroren.isep.model.event.ussd.USSDMenuEvent;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.subscriber.INAccountStatus;

class EventTest extends PersistenceTestBase {

	/**
	 * Shared by every event. reload() checks the loaded date and number against these constants,
	 * not against the original event, so each event must get them through at() or a constructor
	 * that takes them.
	 */
	private static final LocalDateTime AT = LocalDateTime.of(2026, 3, 4, 5, 6, 7);
	private static final String MSISDN = "48600100200";

	/**
	 * The lookup asks for the base Event class, so the cast to T holds only if the row loads as
	 * the same subtype; the first assertion checks that. The reloaded copy is returned so that
	 * callers assert on what was actually read rather than on the object they built.
	 */
	private <T extends Event> T reload(T event) {
		persist(event);
		@SuppressWarnings("unchecked")
		T back = (T) fresh().find(Event.class, event.getId());
		assertEquals(event.getClass(), back.getClass());
		assertEquals(event.getChannel(), back.getChannel());
		assertEquals(event.getEventType(), back.getEventType());
		assertEquals(AT, back.getEventDate());
		assertEquals(MSISDN, back.getMsisdn());
		assertEquals(event.getDiscriminator(), back.getDiscriminator());
		assertEquals(event.getRegexString(), back.getRegexString());
		assertEquals(event.getOperationParameters(), back.getOperationParameters());
		return back;
	}

	/**
	 * Returns the same instance so a constructor call can be wrapped inline.
	 */
	private static <T extends Event> T at(T event) {
		event.setEventDate(AT);
		event.setMsisdn(MSISDN);
		return event;
	}

	@Test
	void cdrEventReadBackWhole() {
		CDRVoucherBalanceRechargeEvent cdr = at(new CDRVoucherBalanceRechargeEvent());
		// The record date is kept two seconds apart from the event date so the unique-key
		// assertion below shows which of the two the key uses.
		cdr.setRecordDate(AT.minusSeconds(2));
		cdr.setSequenceNumber(77L);
		cdr.setAccount(123456L);
		cdr.setAccountType(2L);
		cdr.setBalanceTypes("GC,DATA");
		cdr.setBalances("1500,200");
		cdr.setCosts("500,0");
		cdr.setVoucherNo("V-1");

		CDRVoucherBalanceRechargeEvent back = reload(cdr);
		// Only the first entry of each comma-separated list is expected here: GC out of "GC,DATA"
		// in the discriminator, and AMOUNT=500 out of costs "500,0" in the regex string.
		assertEquals("CDR_4:GC", back.getDiscriminator());
		assertEquals("ACCOUNT_TYPE=2:AMOUNT=500:COMPONENT=VOUCHER", back.getRegexString());
		assertEquals("V-1", back.getVoucherNo());
		assertEquals("1500,200", back.getBalances());
		// The key is sequence number, account and record date only; the voucher number and
		// balances take no part in it.
		assertEquals(Map.of("sequenceNumber", 77L, "account", 123456L, "recordDate", AT.minusSeconds(2)),
				back.getUniqueKey().getKeyDefinition());
	}

	@Test
	void dapEventsKeepTheirBalancesAndStates() {
		DAPBalanceChargedEvent charged = at(new DAPBalanceChargedEvent());
		charged.setCost(5L);
		charged.setNewBalance(95L);
		charged.setOldBalance(100L);
		charged.setBalanceType("GC");
		charged.setBalanceUnit("PLN");
		charged.setNotificationName("LOW");
		charged.setWalletName("MAIN");
		charged.setProductType("PT1");
		DAPBalanceChargedEvent chargedBack = reload(charged);
		assertEquals(95L, chargedBack.getNewBalance());
		assertEquals("PLN", chargedBack.getBalanceUnit());
		assertEquals("DAP_BCN:LOW", chargedBack.getDiscriminator());
		// The fields appear in a fixed order that differs from the order of the setter calls
		// above, with the notification name always last, so the string does not depend on how the
		// event was filled.
		assertEquals("COST=5:NEW_BALANCE=95:OLD_BALANCE=100:BALANCE_TYPE=GC:BALANCE_UNIT=PLN:WALLET_NAME=MAIN:PRODUCT_TYPE=PT1:NOTIFICATION_NAME=LOW",
				chargedBack.getRegexString());

		DAPWalletStateChangedEvent wallet = at(new DAPWalletStateChangedEvent());
		wallet.setNewState(INAccountStatus.ACTIVE);
		wallet.setOldState(INAccountStatus.FROZEN);
		wallet.setNotificationName("STATE");
		wallet.setWalletName("MAIN");
		wallet.setProductType("PT1");
		DAPWalletStateChangedEvent walletBack = reload(wallet);
		assertEquals(INAccountStatus.ACTIVE, walletBack.getNewState());
		assertEquals(INAccountStatus.FROZEN, walletBack.getOldState());
		// The states are written as one-letter codes, FROZEN as F and ACTIVE as A, with the old
		// state before the new one.
		assertEquals("WALLET_NAME=MAIN:PRODUCT_TYPE=PT1:OLD_STATE=F:NEW_STATE=A:NOTIFICATION_NAME=STATE", walletBack.getRegexString());
		assertEquals("A", walletBack.getOperationParameters().get("NEW_STATE"));
		// A native query reads the raw column, showing that the stored value is the code letter
		// and not the enum name.
		assertEquals("F", em.createNativeQuery("SELECT OLD_STATE FROM EVENT_DAP WHERE ID = ?1")
				.setParameter(1, wallet.getId()).getSingleResult());

		DAPGenericSCPEvent scp = at(new DAPGenericSCPEvent());
		scp.setCorrelate("c-1");
		scp.setProductType("PT1");
		scp.setServiceName("Bonus");
		assertEquals("DAP_SCP:Bonus", reload(scp).getDiscriminator());
	}

	@Test
	void smsUssdSdgEaiAndGenericEventsReadBackWhole() {
		SMSEvent sms = reload(new SMSEvent(AT, MSISDN, "8080", "start bonus"));
		assertEquals("8080", sms.getLa());
		// The content "start bonus" is expected upper-cased in the regex string, while getLa()
		// keeps the short number as given.
		assertEquals("START BONUS", sms.getRegexString());
		// Content of a single space is expected to load back as an empty string.
		SMSEvent blank = new SMSEvent(AT, MSISDN, "8080", " ");
		persist(blank);
		assertEquals("", ((SMSEvent) fresh().find(Event.class, blank.getId())).getContent());

		USSDCodeEvent code = reload(new USSDCodeEvent(AT, MSISDN, "*121*5*1#"));
		// From "*121*5*1#" the first segment, 121, becomes the discriminator, and the remaining
		// segments 5 and 1 are joined with a colon into the regex string.
		assertEquals("USSD_CODE:121", code.getDiscriminator());
		assertEquals("5:1", code.getRegexString());
		assertEquals(Channel.USSD, code.getUniqueKey().getKeyDefinition().get("channel"));
		// A code without a leading star, "121#", is refused by the constructor itself.
		assertThrows(IllegalArgumentException.class, () -> new USSDCodeEvent(AT, MSISDN, "121#"));
		assertEquals("USSD_MENU:Bonus", reload(new USSDMenuEvent(AT, MSISDN, "Bonus", "buy")).getDiscriminator());

		SDGProvisioningEvent sdg = at(new SDGProvisioningEvent());
		sdg.setService_name("Bonus");
		sdg.setContent("ON");
		sdg.setAdditionalParams(Map.of("pack", "10GB"));
		SDGProvisioningEvent sdgBack = reload(sdg);
		// The discriminator is built as PROV_, the service name, an underscore and the content,
		// giving PROV_Bonus_ON.
		assertEquals("PROV_Bonus_ON", sdgBack.getDiscriminator());
		// The operation parameters are the number, service name and content under fixed upper-case
		// keys, merged with the additional parameters under their own keys.
		assertEquals(Map.of("MSISDN", MSISDN, "SERVICE_NAME", "Bonus", "CONTENT", "ON", "pack", "10GB"),
				sdgBack.getOperationParameters());

		OMCallbackEvent callback = at(new OMCallbackEvent(MSISDN, "Bonus", "activate", "DONE"));
		// Only the status is expected in the regex string; the service and action given to the
		// constructor are not part of it.
		assertEquals("status=DONE", reload(callback).getRegexString());

		GenericEvent generic = at(new GenericEvent("tx-g1", GenericEvent.Status.PENDING));
		generic.setServiceName("Bonus");
		reload(generic);
		// This local manager hides the inherited em field for the rest of the test.
		EntityManager em = fresh();
		// Only one PENDING event for this number exists at this point, so getSingleResult finds
		// it.
		assertEquals("Bonus", em.createNamedQuery(GenericEvent.QRY_FIND_BY_MSISDN, GenericEvent.class)
				.setParameter("msisdn", MSISDN).setParameter("status", GenericEvent.Status.PENDING).getSingleResult()
				.getServiceName());
		assertEquals("tx-g1", em.createNamedQuery(GenericEvent.QRY_FIND_BY_TRANSACTION_ID, GenericEvent.class)
				.setParameter("transactionId", "tx-g1").getSingleResult().getTransactionId());
	}

	@Test
	void eventConfigHoldsACompiledRegex() {
		Service service = new Service("Events");
		Operation operation = new Operation(service, "topUp");
		service.addOperation(operation);
		// The regex "START.*" is compiled when the config is built, so getPattern() can match at
		// once.
		EventConfig config = new EventConfig(operation, Channel.SMS, "8080", "START.*", true, InterfaceType.SYNC);
		assertTrue(config.isRegexDefined());
		assertTrue(config.getPattern().matcher("START BONUS").matches());
		// A null regex means no regex is defined.
		assertFalse(new EventConfig(operation, Channel.SMS, "8081", null, true, InterfaceType.SYNC).isRegexDefined());
		// An unbalanced parenthesis fails to compile, and the setter throws
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> config.setRegex("(open"));
		EventConfig cleared = new EventConfig(operation, Channel.SMS, "8082", "STOP.*", true, InterfaceType.SYNC);
		// Setting null afterwards clears a regex that was already compiled.
		cleared.setRegex(null);
		assertFalse(cleared.isRegexDefined());
		// Only the first config is persisted; the 8081 and 8082 ones exist only to check the regex
		// flags.
		persist(service, config);

		EventConfig back = fresh().createNamedQuery(EventConfig.QRY_FIND_BY_CHANNEL_AND_DISCRIMINATOR, EventConfig.class)
				.setParameter("channel", Channel.SMS).setParameter("discriminator", "8080").getSingleResult();
		// The loaded config gets its pattern back from the stored regex text.
		assertEquals("START.*", back.getPattern().pattern());
		assertEquals("topUp", back.getOperation().getName());
	}
}
