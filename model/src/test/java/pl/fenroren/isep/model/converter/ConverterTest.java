/*
 * Exercises, for every converter, both directions of conversion between text and value, the
 * validation of malformed text and the default value. It also covers storage as an entity in
 * DICT_CONVERTER, keyed by the class's simple name. The roundTrip helper requires the text to come
 * back unchanged, so only canonical text is passed to it, and other accepted input is checked
 * separately.
 */
package pl.fenroren.isep.model.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.bgs.Metric;
import pl.fenroren.isep.bgs.MetricList;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.subscriber.Brand;
import pl.fenroren.isep.model.subscriber.Subscription.Status;

class ConverterTest extends PersistenceTestBase {

	/** Text to value, the value back to the same text, and the text valid. */
	private static <T> void roundTrip(Converter<T> converter, String text, T value) {
		assertEquals(value, converter.getAsObject(text));
		// Text that is accepted but not canonical, such as an MSISDN with spaces, would fail here
		// and is tested outside the helper.
		assertEquals(text, converter.getAsString(value));
		assertTrue(converter.validateValue(text));
	}

	@Test
	void everyConverterConvertsBothWays() {
		roundTrip(new IntegerConverter(), "-17", -17);
		// A value above the int range shows that LongConverter handles the full long width.
		roundTrip(new LongConverter(), "9000000000", 9000000000L);
		roundTrip(new StringConverter(), "any text", "any text");
		// Booleans are written as the single letters T and F.
		roundTrip(new BooleanConverter(), "T", true);
		roundTrip(new BooleanConverter(), "F", false);
		roundTrip(new LocalDateTimeConverter(), "2026-02-03T04:05:06", LocalDateTime.of(2026, 2, 3, 4, 5, 6));
		// List items are joined with colons.
		roundTrip(new LongListConverter(), "1:22:333", List.of(1L, 22L, 333L));
		// A colon inside an item is escaped with a backslash, so the text a\:b:c gives the two
		// items a:b and c.
		roundTrip(new StringListConverter(), "a\\:b:c", List.of("a:b", "c"));
		roundTrip(new StringSetConverter(), "x\\:y", Set.of("x:y"));
		// Maps join each key and value with =, and both : and = are escaped inside them, giving
		// the key k:1 and the value v=2.
		roundTrip(new StringMapConverter(), "k\\:1=v\\=2", Map.of("k:1", "v=2"));
		// Nothing after the = gives an empty string value.
		roundTrip(new StringMapConverter(), "k=", Map.of("k", ""));
		// Enum lists are made of constant names joined by colons.
		roundTrip(new BrandListConverter(), "POP:POSTPAID", List.of(Brand.POP, Brand.POSTPAID));
		roundTrip(new SubscriptionStatusConverter(), "SUSPENDED", Status.SUSPENDED);
		roundTrip(new SubscriptionStatusListConverter(), "ACTIVE:INACTIVE", List.of(Status.ACTIVE, Status.INACTIVE));
		roundTrip(new MSISDNConverter(), "48600100200", "48600100200");
		// On read, MSISDNConverter drops the plus sign, spaces and dashes. It also prefixes 48 to
		// the nine-digit form, so both inputs give 48600100200.
		assertEquals("48600100200", new MSISDNConverter().getAsObject("+48 600-100-200"));
		assertEquals("48600100200", new MSISDNConverter().getAsObject("600100200"));
		// Pattern does not define value equality, so this converter is checked through its pattern
		// text and an actual match rather than with roundTrip.
		assertEquals("a+b", new RegexPatternConverter().getAsString(new RegexPatternConverter().getAsObject("a+b")));
		assertTrue(new RegexPatternConverter().getAsObject("a+b").matcher("aab").matches());

		Metric metric = new Metric("calls", "2026-01");
		metric.setValue("3");
		MetricListConverter metrics = new MetricListConverter();
		// The metric list goes to text and back and is then checked by looking the metric up.
		assertEquals(Optional.of("3"), metrics.getAsObject(metrics.getAsString(new MetricList(metric))).metricValue("calls", "2026-01"));
	}

	@Test
	void malformedTextIsInvalid() {
		assertFalse(new IntegerConverter().validateValue("1.5"));
		assertFalse(new LongConverter().validateValue("ten"));
		assertFalse(new LocalDateTimeConverter().validateValue("2026-02-03 04:05"));
		// An empty item between two colons makes the text invalid.
		assertFalse(new LongListConverter().validateValue("1::2"));
		assertFalse(new BrandListConverter().validateValue("POP:GOLD"));
		// Enum names are matched case-sensitively, so active is refused.
		assertFalse(new SubscriptionStatusConverter().validateValue("active"));
		assertFalse(new SubscriptionStatusListConverter().validateValue("ACTIVE::INACTIVE"));
		// A five-digit number is not accepted as an MSISDN.
		assertFalse(new MSISDNConverter().validateValue("12345"));
		assertFalse(new RegexPatternConverter().validateValue("(unclosed"));
		assertFalse(new MetricListConverter().validateValue("[not json"));
		// One more than Integer.MAX_VALUE is refused with IllegalArgumentException rather than
		// wrapping around.
		assertThrows(IllegalArgumentException.class, () -> new IntegerConverter().getAsObject("2147483648"));
		// every text reads as a boolean or a string
		assertTrue(new BooleanConverter().validateValue("yes"));
		// Matching is exact: True is not T, so it reads as false.
		assertEquals(false, new BooleanConverter().getAsObject("True"));
		// StringConverter accepts even null as valid.
		assertTrue(new StringConverter().validateValue(null));
	}

	@Test
	void defaults() {
		// The defaults are zero for numbers, empty for text and collections, and true for
		// booleans.
		assertEquals(0, new IntegerConverter().defaultValue());
		assertEquals(0L, new LongConverter().defaultValue());
		assertEquals("", new StringConverter().defaultValue());
		assertEquals(true, new BooleanConverter().defaultValue());
		// The MSISDN default is a fixed number already in normalized form.
		assertEquals("48123456789", new MSISDNConverter().defaultValue());
		assertEquals(Status.INACTIVE, new SubscriptionStatusConverter().defaultValue());
		// The default pattern .* matches any text.
		assertEquals(".*", new RegexPatternConverter().defaultValue().pattern());
		assertEquals(List.of(), new LongListConverter().defaultValue());
		assertEquals(List.of(), new StringListConverter().defaultValue());
		assertEquals(Set.of(), new StringSetConverter().defaultValue());
		assertEquals(Map.of(), new StringMapConverter().defaultValue());
		assertEquals(List.of(), new BrandListConverter().defaultValue());
		assertEquals(List.of(), new SubscriptionStatusListConverter().defaultValue());
		assertEquals(List.of(), new MetricListConverter().defaultValue().getMetrics());
		// The date-time default is only required to be non-null, so the test does not pin its
		// value.
		assertNotEquals(null, new LocalDateTimeConverter().defaultValue());
	}

	@Test
	void storedByIdInTheDictionary() {
		// The three converter types are stored as three separate rows.
		persist(new IntegerConverter(), new StringMapConverter(), new MSISDNConverter());

		// find by the id StringMapConverter returns an instance of that exact subclass, so the
		// stored id decides which class is built.
		Converter<?> found = fresh().find(Converter.class, "StringMapConverter");
		assertSame(StringMapConverter.class, found.getClass());
		assertEquals("StringMapConverter", found.getId());
		// A query on the base Converter type returns all three rows, whatever their subclass.
		assertEquals(3, em.createQuery("SELECT c FROM Converter c", Converter.class).getResultList().size());
		// A native count shows that the id is held in the CONVERTER_ID column of DICT_CONVERTER.
		assertEquals(1L, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM DICT_CONVERTER WHERE CONVERTER_ID = ?1")
				.setParameter(1, "MSISDNConverter").getSingleResult()).longValue());
	}
}
