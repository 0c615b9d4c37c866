package pl.fenroren.isep.common.util.stream;

import java.util.Optional;
import java.util.stream.Stream;

public class OptionalToStream {

	// Stream of zero or one element, depending on whether the value is present.
	public static <T> Stream<T> optToStream(Optional<T> opt) {
		// orElseGet builds the empty stream only when the value is absent.
		return opt.map(Stream::of).orElseGet(Stream::empty);
	}

}
