package pl.fenroren.isep.common.util.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * Fluent builder of collections. Example of usage:
 * 
 * <pre>
 * MapBuilder.putObject(&quot;key1&quot;, Integer.valueOf(18)).put(&quot;key2&quot;, &quot;18&quot;)
 * 		.put(&quot;key3&quot;, null).build();
 * </pre>
 * 
 * will create map in the form of
 * 
 * <pre>
 * <code>
 * {key2=18, key1=18, key3=null}
 * </code>
 * </pre>
 */
public class MapBuilder<K, V> {
	public static class MapBuilderInt<K, V> {
		private Map<K, V> coll = new HashMap<K, V>();

		public MapBuilderInt<K, V> put(K key, V val) {
			coll.put(key, val);
			return this;
		}
		
		/**
		 * Returns the live backing map, so later put calls on this builder still change it.
		 */
		public Map<K, V> build() {
			return coll;
		}
		
		/**
		 * Copies the entries into dst and returns dst. Keys already in dst are overwritten.
		 */
		public Map<K, V> into(Map<K, V> dst) {
			dst.putAll(coll);
			return dst;
		}
	}
	
	public static <K,V> MapBuilderInt<K, V> put(K key, V val) {
		return new MapBuilderInt<K,V>().put(key, val);
	}
	
	/**
	 * Fixes the value type to Object so values of mixed types can follow.
	 */
	public static <K> MapBuilderInt<K, Object> putObject(K key, Object val) {
		return new MapBuilderInt<K,Object>().put(key, val);
	}
}
