/*
 * Calls the model's JPA attribute converters directly, without a database. Each test pins the
 * stored column form and its reverse for flag letters, timestamps, minute-precision text dates,
 * account-status letters, escaped key=value strings, and JSON for requests, params and retry
 * policies. Round trips check that reading back a written value gives an equal value. The
 * bad-input cases record which converters return null and which throw.
 */
package pl.fenroren.isep.model.util.jpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.en.EN;
import pl.fenroren.isep.en.Params;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.model.subscriber.INAccountStatus;

class ColumnConverterTest {

	private static final LocalDateTime AT = LocalDateTime.of(2026, 9, 10, 11, 12, 13);

	@Test
	void flagsAndDates() {
		BooleanConverter flags = new BooleanConverter();
		// A null flag is stored as "F". On reading, "1" gives true but "Y" gives false.
		assertEquals("T", flags.convertToDatabaseColumn(true));
		assertEquals("F", flags.convertToDatabaseColumn(null));
		assertEquals(true, flags.convertToEntityAttribute("1"));
		assertEquals(false, flags.convertToEntityAttribute("Y"));

		LocalDateTimeConverter timestamps = new LocalDateTimeConverter();
		assertEquals(Timestamp.valueOf("2026-09-10 11:12:13"), timestamps.convertToDatabaseColumn(AT));
		assertEquals(AT, timestamps.convertToEntityAttribute(timestamps.convertToDatabaseColumn(AT)));
		assertNull(timestamps.convertToEntityAttribute(null));

		LocalDateTimeToStringConverter text = new LocalDateTimeToStringConverter();
		// The text form keeps only minutes, so 11:12:13 reads back as 11:12:00. A 'T' separator
		// fails to parse.
		assertEquals("2026-09-10 11:12", text.convertToDatabaseColumn(AT));
		assertEquals(AT.withSecond(0), text.convertToEntityAttribute("2026-09-10 11:12"));
		assertThrows(DateTimeParseException.class, () -> text.convertToEntityAttribute("2026-09-10T11:12"));

		INAccountStatusConverter states = new INAccountStatusConverter();
		// Statuses are stored as single letters. Null reads as null, and an unknown letter such as
		// "X" throws.
		assertEquals("T", states.convertToDatabaseColumn(INAccountStatus.TERMINATED));
		assertEquals(INAccountStatus.DORMANT, states.convertToEntityAttribute("D"));
		assertNull(states.convertToEntityAttribute(null));
		assertThrows(IllegalArgumentException.class, () -> states.convertToEntityAttribute("X"));
	}

	@Test
	void stringMapsEscapeTheirDelimiters() {
		StringMapConverter maps = new StringMapConverter();
		String column = maps.convertToDatabaseColumn(Map.of("a,b", "x=y"));
		// Key "a,b" and value "x=y" are stored as a\:b=x\=y: the comma becomes \: and an equals
		// sign inside data becomes \=, so neither one splits the entries when read back.
		assertEquals("a\\:b=x\\=y", column);
		assertEquals(Map.of("a,b", "x=y"), maps.convertToEntityAttribute(column));
		assertEquals(Map.of("k", "1", "l", "2"), maps.convertToEntityAttribute("k=1,l=2"));
		// A null map is written in a form that reads back as an empty map.
		assertEquals(Map.of(), maps.convertToEntityAttribute(maps.convertToDatabaseColumn(null)));
		// A duplicate key in the column is an error rather than last-one-wins.
		assertThrows(IllegalStateException.class, () -> maps.convertToEntityAttribute("k=1,k=2"));
		assertEquals(Map.of("k", "1", "empty", ""), maps.convertToEntityAttribute(maps.convertToDatabaseColumn(Map.of("k", "1", "empty", ""))));
	}

	@Test
	void requestsParamsAndPoliciesAsJson() {
		EN en = new EN();
		en.setMsisdn("48600100200");
		en.setChannel(Channel.SMS);
		en.setRetryPolicy(new RetryPolicy(1, 10));
		EnToStringConverter requests = new EnToStringConverter();
		assertEquals(en, requests.convertToEntityAttribute(requests.convertToDatabaseColumn(en)));
		// Malformed JSON reads as null instead of throwing, and a null request round-trips to
		// null.
		assertNull(requests.convertToEntityAttribute("{broken"));
		assertNull(requests.convertToEntityAttribute(requests.convertToDatabaseColumn(null)));

		ParamsToJsonConverter params = new ParamsToJsonConverter();
		assertEquals(Map.of("pack", "10GB"), params.convertToEntityAttribute(
				params.convertToDatabaseColumn(new Params(Map.of("pack", "10GB")))).getAdditionalProperties());
		assertNull(params.convertToDatabaseColumn(null));
		assertNull(params.convertToEntityAttribute("[1,"));

		RetryPolicyToJsonConverter policies = new RetryPolicyToJsonConverter();
		RetryPolicy policy = policies.convertToEntityAttribute(policies.convertToDatabaseColumn(new RetryPolicy(4, 250)));
		assertEquals(4, policy.getMaxRetry());
		assertEquals(250, policy.getIntervalMilis());
		assertNull(policies.convertToEntityAttribute("nope"));
	}
}
