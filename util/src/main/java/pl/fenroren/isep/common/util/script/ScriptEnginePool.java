/*
 * Keyed object pool of script engines, one sub-pool per language name, filled by the given
 * factory.
 */
package pl.fenroren.isep.common.util.script;

import javax.script.ScriptEngine;

import org.apache.commons.pool2.impl.GenericKeyedObjectPool;

public class ScriptEnginePool extends GenericKeyedObjectPool<String, ScriptEngine> {

	public ScriptEnginePool(ScriptEngineFactory factory) {
		super(factory);
	}

}
