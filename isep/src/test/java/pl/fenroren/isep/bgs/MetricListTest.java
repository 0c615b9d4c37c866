/*
 * Covers MetricList lookup by name plus parameters, its JSON round trip, the replacement of equal
 * metrics, and the rejection of malformed JSON.
 */
package pl.fenroren.isep.bgs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class MetricListTest {

	private static Metric metric(String value, String name, String... parameters) {
		Metric metric = new Metric(name, parameters);
		metric.setValue(value);
		return metric;
	}

	@Test
	void findsByNameAndParametersAfterRoundTrip() {
		// The two calls metrics differ only in their parameter, so lookup has to match the
		// parameters as well as the name.
		MetricList list = new MetricList(List.of(metric("12", "calls", "2026-01"), metric("7", "calls", "2026-02"),
				metric("300", "data")));
		MetricList back = MetricList.fromJson(list.toJson());

		assertEquals(3, back.getMetrics().size());
		assertEquals(Optional.of("7"), back.metricValue("calls", "2026-02"));
		assertEquals(Optional.of("300"), back.metricValue("data"));
		assertEquals(Optional.empty(), back.metricValue("calls", "2026-03"));
		// A value is not a key, so looking up "7" as a metric name finds nothing.
		assertEquals(Optional.empty(), back.metricValue("7"));
	}

	@Test
	void addedMetricReplacesItsEqual() {
		MetricList list = new MetricList(metric("1", "sms"));
		// Metric equality ignores the value, so the second sms replaces the first one and the size
		// stays at two.
		list.addMetrics(metric("2", "sms"), metric("9", "mms"));
		assertEquals(2, list.getMetrics().size());
		assertEquals(Optional.of("2"), list.metricValue("sms"));
	}

	@Test
	void badJsonIsIllegalArgument() {
		// Truncated JSON is expected to surface as an IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> MetricList.fromJson("{\"metrics\": 5"));
	}
}
