/*
 * Checks that service parameters stored with a converter come back from H2 as typed values.
 * Scripted parameters are evaluated only through RuntimeParameter, with the caller's script
 * engines and bindings. The test also covers how script and conversion failures surface. Context
 * is built as a dynamic proxy that answers only the two calls a script needs.
 */
package pl.fenroren.isep.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.model.context.Context;
import pl.fenroren.isep.model.converter.IntegerConverter;
import pl.fenroren.isep.model.converter.LongListConverter;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.service.ServiceParameter;

class ParameterTest extends PersistenceTestBase {

	/** The caller's Context: script engines by name and its bindings, nothing else. */
	private static Context context(Bindings bindings) {
		// Any other Context method throws UnsupportedOperationException, so a test fails if
		// RuntimeParameter asks for more than engines and bindings.
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getScriptEngine":
						// getEngineByName returns null for an unknown name such as cobol.
						return new ScriptEngineManager().getEngineByName((String) args[0]);
					case "getBindings":
						return bindings;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private BaseParameter find(String name, Service service) {
		// The query selects by parameter name and by the service's id, so the service must already
		// be persisted.
		return em.createNamedQuery(BaseParameter.QRY_FIND_BY_NAME_AND_SERVICE, BaseParameter.class)
				.setParameter("name", name).setParameter("id", service.getId()).getSingleResult();
	}

	@Test
	void storedTextIsConvertedAndScriptsRunInTheCallersContext() {
		LongListConverter longs = new LongListConverter();
		IntegerConverter integers = new IntegerConverter();
		Service service = new Service("Bonus");
		service.addParameter(new ServiceParameter(service, longs, "limits", List.of(5L, 10L)));
		// With the trailing true, the text is kept as a script that getScript returns rather than
		// being converted. limit is a binding name supplied later.
		service.addParameter(new ServiceParameter(service, integers, "doubled", "javascript{limit * 2}", true));
		// Both converters are persisted together with the service because its parameters refer to
		// them.
		persist(longs, integers, service);

		fresh();
		assertEquals(List.of(5L, 10L), find("limits", service).getValue());
		BaseParameter scripted = find("doubled", service);
		assertEquals("javascript{limit * 2}", scripted.getScript());
		// A scripted parameter cannot evaluate on its own: getValue throws until it is wrapped
		// with a Context.
		assertThrows(UnsupportedOperationException.class, scripted::getValue);

		SimpleBindings bindings = new SimpleBindings();
		bindings.put("limit", 21);
		// With limit bound to 21, the script limit * 2 gives 42. The result is read through Number
		// because the engine decides the numeric type.
		assertEquals(42, ((Number) new RuntimeParameter(context(bindings), scripted).getValue()).intValue());
		// Given explicit text, the result is that text passed through the IntegerConverter: "7"
		// becomes 7 instead of the script's 42.
		assertEquals(7, new RuntimeParameter(context(bindings), scripted, "7").getValue());
		// The four-argument form also replaces the name.
		assertEquals("renamed", new RuntimeParameter(context(bindings), scripted, "renamed", "7").getName());
		// A parameter that is not scripted yields its stored, converted value unchanged.
		assertEquals(List.of(5L, 10L), new RuntimeParameter(context(bindings), find("limits", service)).getValue());
	}

	@Test
	void scriptAndConversionFailures() {
		IntegerConverter integers = new IntegerConverter();
		ServiceParameter unknownEngine = new ServiceParameter(null, integers, "p", "cobol{1}", true);
		RuntimeException noEngine = assertThrows(RuntimeException.class,
				() -> new RuntimeParameter(context(new SimpleBindings()), unknownEngine).getValue());
		// An unknown engine is reported with exactly this message.
		assertEquals("Script engine not found: cobol", noEngine.getMessage());

		// Without braces the text is not in engine{body} form, and the failure carries a
		// ScriptException as its cause.
		ServiceParameter unwrapped = new ServiceParameter(null, integers, "p", "javascript 1", true);
		assertInstanceOf(ScriptException.class, assertThrows(RuntimeException.class,
				() -> new RuntimeParameter(context(new SimpleBindings()), unwrapped).getValue()).getCause());

		ServiceParameter plain = new ServiceParameter(null, integers, "p", 3);
		// A failed conversion throws IllegalArgumentException and leaves the old value 3 in place.
		assertThrows(IllegalArgumentException.class, () -> plain.convertAndSetValue("three"));
		assertEquals(3, plain.getValue());
		plain.setConverter(null);
		// Once the converter is removed, even setting a typed value is refused with
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> plain.setValue(4));
	}

	@Test
	void wrappedScriptSplitsIntoEngineAndBody() throws ScriptException {
		// Only the outer braces delimit the body, so the nested braces stay inside it, and the
		// newline after the closing brace is accepted.
		ScriptWrapper wrapper = ScriptWrapper.parse("groovy{ if (a) { b } }\n");
		assertEquals("groovy", wrapper.getEngineName());
		assertEquals(" if (a) { b } ", wrapper.getScriptBody());
		// Text after the closing brace is rejected with a ScriptException, unlike the trailing
		// newline above.
		assertThrows(ScriptException.class, () -> ScriptWrapper.parse("groovy{a} trailing"));
		// validate returns false for null rather than throwing.
		assertEquals(false, ScriptWrapper.validate(null));
	}
}
