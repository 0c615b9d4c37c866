/*
 * Gives access to a UniqueKey bound to T or a subtype of it.
 */
package pl.fenroren.isep.model;

public interface UniqueKeyHolder<T> {
	UniqueKey<? extends T> getUniqueKey();
}
