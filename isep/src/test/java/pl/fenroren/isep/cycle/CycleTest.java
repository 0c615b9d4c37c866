/*
 * Exercises Schedule parsing from a fixed start time and the rule that a schedule already on its
 * target moves on to the next one. It also covers the exceptions raised for bad input and the
 * dates and retry fields in CycleEvent JSON. The last test redirects System.out to capture what
 * both main methods print, and restores it in finally.
 */
package pl.fenroren.isep.cycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.en.Operation;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.en.Service;

class CycleTest {

	// a Wednesday
	private static final LocalDateTime FROM = LocalDateTime.of(2026, 1, 28, 10, 15);

	@Test
	void schedulesValidateAndGiveTheNextRun() {
		assertTrue(Schedule.validate("3d"));
		assertTrue(Schedule.validate("eom"));
		assertFalse(Schedule.validate("dd"));
		assertFalse(Schedule.validate(""));

		// A count before the unit multiplies it: 3d adds three days, 2h two hours and 30m thirty
		// minutes, and the rest of the time is kept.
		assertEquals(LocalDateTime.of(2026, 1, 31, 10, 15), Schedule.parseSchedule("3d", FROM));
		assertEquals(LocalDateTime.of(2026, 1, 28, 12, 15), Schedule.parseSchedule("2h", FROM));
		assertEquals(LocalDateTime.of(2026, 1, 28, 10, 45), Schedule.parseSchedule("30m", FROM));
		// Capital M means months, so one month from the 28th lands on the 28th of the next month.
		assertEquals(LocalDateTime.of(2026, 2, 28, 10, 15), Schedule.parseSchedule("1M", FROM));
		// eom gives the last day of the current month and bom the first day of the next month,
		// both at the same clock time.
		assertEquals(LocalDateTime.of(2026, 1, 31, 10, 15), Schedule.parseSchedule("eom", FROM));
		assertEquals(LocalDateTime.of(2026, 2, 1, 10, 15), Schedule.parseSchedule("bom", FROM));
		// From Wednesday, 2fri skips the Friday two days away and lands two weeks after it.
		assertEquals(LocalDateTime.of(2026, 2, 13, 10, 15), Schedule.parseSchedule("2fri", FROM));
	}

	@Test
	void schedulesMoveOnFromADateAlreadyOnTheirTarget() {
		// Plain d with no count moves one day. A weekday equal to the start's own weekday goes a
		// full week ahead.
		assertEquals(LocalDateTime.of(2026, 1, 29, 10, 15), Schedule.parseSchedule("d", FROM));
		assertEquals(LocalDateTime.of(2026, 2, 4, 10, 15), Schedule.parseSchedule("wed", FROM));
		// Started on the last day of a month, eom moves to the end of the following month.
		assertEquals(LocalDateTime.of(2026, 2, 28, 10, 15), Schedule.parseSchedule("eom", LocalDateTime.of(2026, 1, 31, 10, 15)));
	}

	@Test
	void unknownIntervalIsRefusedByParse() {
		// An unknown unit is expected to raise NoSuchElementException, and a count with no unit a
		// NullPointerException.
		assertThrows(NoSuchElementException.class, () -> Schedule.parseSchedule("3qwe", FROM));
		assertThrows(NullPointerException.class, () -> Schedule.parseSchedule("3", FROM));
	}

	@Test
	void cycleEventWritesItsRetryPolicyAndDates() throws IOException {
		CycleEvent event = new CycleEvent();
		event.setNextRun(FROM);
		event.setService(new Service("Roaming"));
		event.setOperation(new Operation("renew"));
		// The JSON below maps the first argument to maxRetry and the second to intervalMilis.
		event.setRetryPolicy(new RetryPolicy(4, 60000));
		event.setIsRetry(true);
		String json = event.toJSON();
		assertTrue(json.contains("\"nextRun\" : \"2026-01-28T10:15:00\""), json);
		assertTrue(json.contains("\"maxRetry\" : 4"), json);
		assertTrue(json.contains("\"intervalMilis\" : 60000"), json);
		assertTrue(json.contains("\"isRetry\" : true"), json);
		assertTrue(json.contains("\"name\" : \"renew\""), json);
	}

	@Test
	void mainsRunToTheEnd() {
		// The original stream is kept so that the finally block can put it back even if a main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Schedule.main(new String[0]);
			CycleEvent.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Only fragments of the printed text are checked, which shows that both mains ran to the
		// end.
		assertTrue(printed.toString().contains("8 - validate false"));
		assertTrue(printed.toString().contains("\"coreDeliveryUnsuccessfulCount\" : 0"));
	}
}
