/*
 * Runs the shared ScriptRunner.INSTANCE with Groovy and JavaScript. The tests evaluate expressions
 * against bindings, define and call a named function, and check that bindings from one call are
 * invisible to the next. Language names are accepted in any of the cases used here, and an unknown
 * name throws IllegalArgumentException.
 */
package pl.fenroren.isep.common.util.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.script.Bindings;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.junit.jupiter.api.Test;

class ScriptRunnerTest {

	/**
	 * Builds single-entry bindings for one call.
	 */
	private static Bindings bindings(String name, Object value) {
		Bindings bindings = new SimpleBindings();
		bindings.put(name, value);
		return bindings;
	}

	@Test
	void evaluatesInBothLanguagesWithBindings() throws Exception {
		// The two engines may return different numeric types for the same product, so only
		// intValue is compared.
		assertEquals(42, ((Number) ScriptRunner.INSTANCE.eval("groovy", "amount * 2", bindings("amount", 21))).intValue());
		assertEquals(42, ((Number) ScriptRunner.INSTANCE.eval("JavaScript", "amount * 2", bindings("amount", 21))).intValue());
		// Arguments are language, script source, bindings (null allowed), function name, then the
		// function's arguments.
		assertEquals("HELLO", ScriptRunner.INSTANCE.invokeFunction("Groovy",
				"def shout(s) { s.toUpperCase() }", null, "shout", "hello"));
		assertEquals("48600100200", ScriptRunner.INSTANCE.invokeFunction("javascript",
				"function withCc() { return '48' + msisdn; }", bindings("msisdn", "600100200"), "withCc"));
	}

	@Test
	void bindingsAreClearedOnReturnToThePool() throws Exception {
		// The first call binds secret. A later Groovy call with null bindings cannot resolve it
		// and throws.
		ScriptRunner.INSTANCE.eval("groovy", "secret", bindings("secret", "s3"));
		assertThrows(ScriptException.class, () -> ScriptRunner.INSTANCE.eval("groovy", "secret", null));
		// Pins the Groovy engine's keep-globals setting, read from the script binding, as "weak".
		assertEquals("weak", ScriptRunner.INSTANCE.eval("groovy", "binding.getVariable('#jsr223.groovy.engine.keep.globals')", null));
		ScriptRunner.INSTANCE.eval("javascript", "secret", bindings("secret", "s3"));
		// JavaScript shows the same isolation: secret is undefined in the next call.
		assertEquals("undefined", ScriptRunner.INSTANCE.eval("javascript", "typeof secret", null));
	}

	@Test
	void unknownLanguageIsIllegalArgument() {
		assertThrows(IllegalArgumentException.class, () -> ScriptRunner.INSTANCE.eval("cobol", "1", null));
	}
}
