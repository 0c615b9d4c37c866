/*
 * Combines two, three or four streams element by element through a function supplied by the
 * caller, stopping at the end of the shortest input. Each zip takes the inputs' iterators at once,
 * which is a terminal operation on those streams. It then wraps a lazy iterator into a sequential
 * stream, so nothing is combined until the result is consumed.
 */
package pl.fenroren.isep.common.util.stream;

import java.util.Iterator;
import java.util.function.BiFunction;
import java.util.stream.BaseStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StreamZipper {

	public static <A, B, C, D, R> Stream<R> zip(
			BaseStream<A, ?> stA, 
			BaseStream<B, ?> stB,
			BaseStream<C, ?> stC,
			BaseStream<D, ?> stD,
		    QuadFunction<A, B, C, D, R> combinator) {
		
		Iterator<A> iA = stA.iterator();
		Iterator<B> iB = stB.iterator();
		Iterator<C> iC = stC.iterator();
		Iterator<D> iD = stD.iterator();

		Iterable<R> i = () -> new Iterator<R>() {

			@Override
			public boolean hasNext() {
				// Checks stop at the first exhausted input, so the iterators after it are not
				// queried.
				return iA.hasNext() && iB.hasNext() && iC.hasNext() && iD.hasNext();
			}

			@Override
			public R next() {
				return combinator.apply(iA.next(), iB.next(), iC.next(), iD.next());
			}
		};

		// The spliterator has no known size, and the false flag makes the result sequential.
		return StreamSupport.stream(i.spliterator(), false);
	}
	
	public static <A, B, C, R> Stream<R> zip(
			BaseStream<A, ?> stA, 
			BaseStream<B, ?> stB,
			BaseStream<C, ?> stC,
		    TriFunction<A, B, C, R> combinator) {
		
		Iterator<A> iA = stA.iterator();
		Iterator<B> iB = stB.iterator();
		Iterator<C> iC = stC.iterator();

		Iterable<R> i = () -> new Iterator<R>() {

			@Override
			public boolean hasNext() {
				return iA.hasNext() && iB.hasNext() && iC.hasNext();
			}

			@Override
			public R next() {
				return combinator.apply(iA.next(), iB.next(), iC.next());
			}
		};

		return StreamSupport.stream(i.spliterator(), false);
	}
	
	public static <A, B, R> Stream<R> zip(
			BaseStream<A, ?> stA, 
			BaseStream<B, ?> stB,
		    BiFunction<A, B, R> combinator) {
		
		Iterator<A> iA = stA.iterator();
		Iterator<B> iB = stB.iterator();

		// Example: [1,2,3] and ["a","b"] with (n, s) -> n + s give "1a" and "2b"; the third number
		// is never combined.
		Iterable<R> i = () -> new Iterator<R>() {

			@Override
			public boolean hasNext() {
				return iA.hasNext() && iB.hasNext();
			}

			@Override
			public R next() {
				return combinator.apply(iA.next(), iB.next());
			}
		};

		return StreamSupport.stream(i.spliterator(), false);
	}
	
	@FunctionalInterface
	public interface TriFunction<A,B,C,R> {

	    R apply(A a, B b, C c);
	}
	
	@FunctionalInterface
	public interface QuadFunction<A,B,C,D,R> {

	    R apply(A a, B b, C c, D d);
	}

}
