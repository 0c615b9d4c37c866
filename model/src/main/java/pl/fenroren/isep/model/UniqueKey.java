package pl.fenroren.isep.model;

import java.util.Map;

/**
 * Describes a unique-key lookup as a map of field names to values.
 */
public interface UniqueKey<T> {
	/**
	 * @return A Class which this key is bound to
	 */
	Class<T> getEnclosingClass();
	/**
	 * @return {@link Map} with unique key definition
	 */
	Map<String, Object> getKeyDefinition();
}
