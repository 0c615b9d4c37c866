/*
 * Checks that an EN request survives a JSON round trip with every field intact and that the cycle
 * form leaves out the execution schedule. It also checks that unknown keys are refused and that
 * Params and RetryPolicy serialize on their own. The fixture calls every setter, so the equals
 * check covers all of the fields.
 */
package pl.fenroren.isep.en;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.InterfaceType;

class ENTest {

	private static EN request() {
		EN en = new EN();
		en.setMsisdn("48600100200");
		en.setSystem("CRM");
		en.setService(new Service("Roaming"));
		en.setOperation(new Operation("activate"));
		en.setTransactionId("tx-1");
		en.setChannel(Channel.USSD);
		en.setRequestTime(1700000000000L);
		en.setInterface(InterfaceType.ASYNC);
		en.setRetry(2);
		en.setExecutionSchedule(new ExecutionSchedule(LocalDateTime.of(2026, 3, 1, 8, 30, 15), "1M",
				LocalDateTime.of(2027, 3, 1, 0, 0)));
		en.setRetryPolicy(new RetryPolicy(5, 1000));
		return en;
	}

	@Test
	void roundTripKeepsEveryField() throws IOException {
		EN en = request();
		String json = en.toJSON();
		// The interface field is written under the key interface, as the enum constant name.
		assertTrue(json.contains("\"interface\" : \"ASYNC\""), json);
		assertTrue(json.contains("\"nextRun\" : \"2026-03-01T08:30:15\""), json);

		EN back = EN.fromJSON(json);
		// Equal objects must also have equal hash codes after the round trip.
		assertEquals(en, back);
		assertEquals(en.hashCode(), back.hashCode());
		assertEquals("Roaming", back.getService().getName());
		assertEquals("activate", back.getOperation().getName());
		assertEquals("CRM", back.getSystem());
		assertEquals(LocalDateTime.of(2026, 3, 1, 8, 30, 15), back.getExecutionSchedule().getNextRun());
		assertEquals("1M", back.getExecutionSchedule().getSchedule());
		assertEquals(LocalDateTime.of(2027, 3, 1, 0, 0), back.getExecutionSchedule().getExpires());
		assertEquals(5, back.getRetryPolicy().getMaxRetry());
		assertEquals(1000, back.getRetryPolicy().getIntervalMilis());
		// toString shows only msisdn, service, operation and transactionId, and uses the names
		// that Service and Operation print.
		assertEquals("EN[msisdn=48600100200, service=Roaming, operation=activate, transactionId=tx-1]", back.toString());

		// system is changed on the copy to prove that it takes part in equals.
		back.setSystem("OTHER");
		assertFalse(en.equals(back));
	}

	@Test
	void cycleJsonLeavesOutTheSchedule() throws IOException {
		String json = request().toCycleJSON();
		assertFalse(json.contains("executionSchedule"), json);
		assertTrue(json.contains("\"maxRetry\" : 5"), json);
		// Reading the cycle JSON back leaves executionSchedule null.
		assertNull(EN.fromJSON(json).getExecutionSchedule());
	}

	@Test
	void unknownKeyIsRefused() {
		// An unrecognized key fails with an IOException instead of being ignored.
		assertThrows(IOException.class, () -> EN.fromJSON("{\"msisdn\":\"1\",\"colour\":\"red\"}"));
	}

	@Test
	void paramsAndRetryPolicyRoundTripAlone() throws IOException {
		Params params = Params.fromJSON(new Params(Map.of("a", "1", "b", "x")).toJSON());
		assertEquals(Map.of("a", "1", "b", "x"), params.getAdditionalProperties());

		// decrementMaxRetry returns the policy, so it chains into toJSON. After one decrement of
		// the default policy the test expects maxRetry 2 and an interval of 300000 ms.
		RetryPolicy policy = RetryPolicy.fromJSON(new RetryPolicy().decrementMaxRetry().toJSON());
		assertEquals(2, policy.getMaxRetry());
		assertEquals(300000, policy.getIntervalMilis());
	}
}
