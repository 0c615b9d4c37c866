/*
 * Tests StreamZipper, OptionalToStream and MapBuilder. The zip overloads take two, three or four
 * streams, including an IntStream, and stop at the shortest input. optToStream yields zero or one
 * element. MapBuilder builds a map that keeps null values, or writes its entries into an existing
 * map.
 */
package pl.fenroren.isep.common.util.stream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.common.util.collection.MapBuilder;

class StreamsTest {

	@Test
	void zipEndsWithTheShortestStream() {
		assertEquals(List.of("a1", "b2"),
				StreamZipper.zip(Stream.of("a", "b", "c"), Stream.of(1, 2), (s, i) -> s + i).collect(Collectors.toList()));
		assertEquals(List.of("a1x", "b2y"), StreamZipper
				.zip(Stream.of("a", "b"), IntStream.rangeClosed(1, 5), Stream.of("x", "y", "z"), (s, i, t) -> s + i + t)
				.collect(Collectors.toList()));
		// The shortest stream has one element, so only 1+2+3+4 = 10 is produced.
		assertEquals(List.of(10),
				StreamZipper.zip(Stream.of(1, 2), Stream.of(2, 3), Stream.of(3), Stream.of(4, 5, 6), (a, b, c, d) -> a + b + c + d)
						.collect(Collectors.toList()));
		// An empty first stream gives no elements, whatever the others hold.
		assertEquals(0, StreamZipper.zip(Stream.empty(), Stream.of(1), (a, b) -> b).count());
	}

	@Test
	void optionalGivesZeroOrOneElement() {
		assertEquals(List.of("x"), OptionalToStream.optToStream(Optional.of("x")).collect(Collectors.toList()));
		assertEquals(0, OptionalToStream.optToStream(Optional.empty()).count());
	}

	@Test
	void mapBuilderBuildsAndCopies() {
		// The null value for key3 still counts as an entry, so the size is 3.
		Map<String, Object> built = MapBuilder.putObject("key1", 18).put("key2", "18").put("key3", null).build();
		assertEquals(3, built.size());
		assertEquals(18, built.get("key1"));

		Map<String, String> into = new TreeMap<>(Map.of("a", "old", "z", "kept"));
		// into overwrites "a", adds "b" and leaves "z" in the target map.
		MapBuilder.put("a", "new").put("b", "2").into(into);
		assertEquals(Map.of("a", "new", "b", "2", "z", "kept"), into);
	}
}
