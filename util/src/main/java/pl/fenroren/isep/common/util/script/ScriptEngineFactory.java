/*
 * Creates, cleans and discards JSR-223 script engines for a keyed Commons Pool, where the key is
 * the language name. Each new engine gets its own fresh engine-scope bindings and, for Groovy, a
 * weak-globals setting. Passivation clears those bindings when an engine is returned and then
 * restores that setting. Activation and destruction only log.
 */
package pl.fenroren.isep.common.util.script;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.pool2.BaseKeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptEngineFactory extends BaseKeyedPooledObjectFactory<String, ScriptEngine> {

	private final Logger logger = LoggerFactory.getLogger(ScriptEngineFactory.class);
	
	@Override
	public ScriptEngine create(String lang) throws Exception {
		logger.debug("Creating new \"{}\" script engine instance...", lang);
		// A new manager is used for each engine to look up the language by name. An unknown name
		// yields null, which is turned into IllegalArgumentException; ScriptRunner passes that
		// exception on unchanged.
		ScriptEngine engine = new ScriptEngineManager().getEngineByName(lang);
		if (null == engine) {
			throw new IllegalArgumentException("Unsupported JSR223 scripting language: " + lang);
		}
		// Replacing the engine-scope bindings gives this engine a map of its own, which
		// passivateObject later clears.
		engine.setBindings(engine.createBindings(), ScriptContext.ENGINE_SCOPE);
		keepGlobalsWeak(lang, engine);
		logger.debug("New \"{}\" script engine instance ({}) successfully created.", lang, engine);
		
		return engine;
	}

	@Override
	public void destroyObject(String lang, PooledObject<ScriptEngine> p) throws Exception {
		ScriptEngine engine = p.getObject();
		logger.debug("Destroying \"{}\" script engine instance ({}).", lang, engine);
	}
	
	@Override
	public void activateObject(String lang, PooledObject<ScriptEngine> p) throws Exception {
		ScriptEngine engine = p.getObject();
		logger.debug("Activating \"{}\" script engine instance ({}).", lang, engine);
	}
	
	@Override
	public void passivateObject(String lang, PooledObject<ScriptEngine> p) throws Exception {
		ScriptEngine engine = p.getObject();
		logger.debug("Passivating \"{}\" script engine ({}).", lang, engine);
		// Clears the engine-scope variables on return, so one borrower's bindings do not reach the
		// next, and puts back the Groovy weak-globals setting that the clear removes.
		engine.getBindings(ScriptContext.ENGINE_SCOPE).clear();
		keepGlobalsWeak(lang, engine);
	}

	private void keepGlobalsWeak(String lang, ScriptEngine engine) {
		// The comparison is exact, so it matches only the lowercase "groovy" that ScriptRunner
		// passes as the key.
		if (ScriptRunner.LANG_GROOVY.equals(lang)) {
			engine.put("#jsr223.groovy.engine.keep.globals", "weak");
		}
	}

	@Override
	public PooledObject<ScriptEngine> wrap(ScriptEngine engine) {
		return new DefaultPooledObject<ScriptEngine>(engine);
	}
	
}
