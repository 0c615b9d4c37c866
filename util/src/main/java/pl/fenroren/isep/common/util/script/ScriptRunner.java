/*
 * Runs scripts through one shared pool of script engines keyed by lowercase language name. Each
 * call borrows an engine, copies the caller's bindings into its engine scope and evaluates. The
 * engine is then returned in a finally block, where the factory clears those bindings. INSTANCE is
 * the only instance, so every caller shares the same pool.
 */
package pl.fenroren.isep.common.util.script;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ScriptRunner {
	
	INSTANCE;
	
	public static final String LANG_GROOVY = "groovy";
	
	public static final String LANG_JAVASCRIPT = "javascript";
	
	private final Logger logger = LoggerFactory.getLogger(ScriptRunner.class);
	
	private final ScriptEnginePool pool = new ScriptEnginePool(new ScriptEngineFactory());
	
	private ScriptRunner() {
		// Allows up to 512 engines in total and per language and keeps up to 512 idle. A borrow
		// waits at most 3000 ms for a free engine; if none frees up, borrowEngine reports the
		// failure as a RuntimeException.
		pool.setMaxTotal(512);
		pool.setMaxIdlePerKey(512);
		pool.setMaxTotalPerKey(512);
		pool.setMaxWaitMillis(3000);
	}
	
	/**
	 * Destroys the idle engines of every language held by the pool.
	 */
	public void clear() {
		pool.clear();
	}
	
	public void clear(String lang) {
		pool.clear(lang);
	}
	
	@SuppressWarnings("restriction")
	public Object eval(String lang, String script, Bindings bindings) throws IllegalArgumentException, RuntimeException, ScriptException {
		ScriptEngine engine = borrowEngine(lang, bindings);
		try {
			return engine.eval(script);
		} finally {
			returnEngine(lang, engine);
		}
	}
	
	public Object invokeFunction(String lang, String script, Bindings bindings, String function) throws IllegalArgumentException, RuntimeException, NoSuchMethodException, ScriptException {
		// The cast passes a null argument array rather than an array holding one null element.
		return invokeFunction(lang, script, bindings, function, (Object[]) null);
	}
	
	@SuppressWarnings("restriction")
	public Object invokeFunction(String lang, String script, Bindings bindings, String function, Object... args) throws IllegalArgumentException, RuntimeException, NoSuchMethodException, ScriptException {
		ScriptEngine engine = borrowEngine(lang, bindings);
		try {
			// The script is evaluated first so that the function it defines exists before
			// invokeFunction calls it by name.
			engine.eval(script);
			return ((Invocable)engine).invokeFunction(function, args);
		} catch (ClassCastException e) {
			// Engines that are not Invocable are reported as script errors.
			throw new ScriptException(e);
		} finally {
			returnEngine(lang, engine);
		}
	}
	
	@SuppressWarnings("restriction")
	private ScriptEngine borrowEngine(String lang, Bindings bindings) throws IllegalArgumentException, RuntimeException {
		// Lowercasing here and in returnEngine keeps the borrow and the return on the same pool
		// key. A null lang throws NullPointerException.
		lang = lang.toLowerCase();
		ScriptEngine engine;
		logger.debug("Borrowing \"{}\" script engine from engine pool ({}).", lang, pool.toString());
		try {
			engine = pool.borrowObject(lang);
		} catch (IllegalArgumentException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		logger.debug("Successfully borrowed \"{}\" script engine ({}) from engine pool ({}).", lang, engine, pool.toString());
		
		if (bindings != null && ! bindings.isEmpty()) {
			engine.getBindings(ScriptContext.ENGINE_SCOPE).putAll(bindings);
		}
		
		return engine;
	}
	
	@SuppressWarnings("restriction")
	private void returnEngine(String lang, ScriptEngine engine) {
		lang = lang.toLowerCase();
		logger.debug("Returning \"{}\" script engine ({}) to the pool ({}).", lang, engine, pool);
		pool.returnObject(lang, engine);
		logger.debug("\"{}\" script engine successfully returned to the pool ({}).", lang, pool);
	}
}
