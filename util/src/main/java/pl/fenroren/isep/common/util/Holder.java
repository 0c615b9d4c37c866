/*
 * Contract for any object that exposes one value of type T through getValue.
 */
package pl.fenroren.isep.common.util;

public interface Holder<T> {

	public T getValue();

}
