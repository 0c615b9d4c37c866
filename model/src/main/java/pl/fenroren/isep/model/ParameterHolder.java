package pl.fenroren.isep.model;

/**
 * Implementations return the concrete parameter class so that queries can target it.
 */
public interface ParameterHolder<K, T extends BaseParameter> extends Identifiable<K> {
	/*
	 * The Parameter Class (<T>) is not available at runtime because of erasure
	 */
	Class<T> getParameterType();
}
