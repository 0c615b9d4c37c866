/*
 * Checks the three output forms of Result: Jackson JSON, the narrower ChannelResult view, and a
 * JAXB XML round trip. The shared fixture fills both constructor fields and later-set fields, so
 * each test can see which of them survive each form.
 */
package pl.fenroren.isep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.time.LocalDateTime;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

class ResultTest {

	private static Result result() {
		Result result = new Result("tx-9", 42L, Result.INSUFFICIENT_FUNDS, "Insufficient funds");
		result.setMsisdn("48600100200");
		result.setChannel(Channel.SMS);
		result.setPath("/charge");
		result.addParam("balance", 15);
		// A LocalDateTime is used as a parameter to check that dates inside the params map are
		// written as ISO text.
		result.addParam("expires", LocalDateTime.of(2026, 4, 30, 23, 59, 59));
		return result;
	}

	@Test
	void jsonWritesDatesAsIsoText() {
		String json = result().toJSON();
		assertTrue(json.contains("\"expires\" : \"2026-04-30T23:59:59\""), json);
		// The INSUFFICIENT_FUNDS constant is expected to be written as the number 20001.
		assertTrue(json.contains("\"code\" : 20001"), json);
		assertTrue(json.contains("\"channel\" : \"SMS\""), json);
		assertTrue(json.contains("\"balance\" : 15"), json);
	}

	@Test
	void channelResultKeepsOnlyItsOwnFields() throws Exception {
		ChannelResult channelResult = result().asChannelResult();
		assertEquals(ChannelResult.class, channelResult.getClass());
		// extCode was never set, so it shows as null, and channel, path and params do not appear
		// in this string.
		assertEquals("ChannelResult[msisdn=48600100200, transactionId=tx-9, operationId=42, code=20001, extCode=null, "
				+ "message=Insufficient funds]", channelResult.toString());
		// path belongs to Result only, so it must not appear in the ChannelResult JSON.
		assertFalse(channelResult.toJSON().contains("path"));
	}

	@Test
	void xmlRootIsResult() {
		StringWriter xml = new StringWriter();
		Result result = new Result(Result.SUCCESS, "OK");
		result.setTransactionId("tx-1");
		// The root element is expected to be named result.
		JAXB.marshal(result, xml);
		assertTrue(xml.toString().contains("<result>"), xml.toString());
		assertTrue(xml.toString().contains("<transactionId>tx-1</transactionId>"), xml.toString());
		// Unmarshalling checks that the transactionId set through a setter and the message set
		// through the constructor both come back.
		Result back = JAXB.unmarshal(new java.io.StringReader(xml.toString()), Result.class);
		assertEquals("tx-1", back.getTransactionId());
		assertEquals("OK", back.getMessage());
	}
}
