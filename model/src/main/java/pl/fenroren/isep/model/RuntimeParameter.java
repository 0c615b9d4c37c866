/*
 * Wraps a stored Parameter for one execution and adds a Context that supplies script engines and
 * bindings. Reads pass through to the delegate, except the name and value, which an override given
 * at construction or via setName replaces. Scripted values are parsed by ScriptWrapper, evaluated
 * in the engine the Context returns, and cached. Every write except setName and setContext throws
 * UnsupportedOperationException, so the delegate is never modified through this class.
 */
package pl.fenroren.isep.model;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.fenroren.isep.model.context.Context;
import pl.fenroren.isep.model.converter.Converter;

public class RuntimeParameter implements Parameter {
	private Logger logger = LoggerFactory.getLogger(RuntimeParameter.class);

	private Context context;

	private final Parameter delegate;
	private String overridingName;
	private Object overridingValue;
	private Object evaluatedValue;

	public RuntimeParameter(Context context, Parameter delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public RuntimeParameter(Context context, Parameter delegate, String overridingValue) throws IllegalStateException, IllegalArgumentException {
		this(context, delegate);
		// The override text is parsed with the delegate's converter right away, so a bad value
		// fails at construction; a null result leaves no override in effect.
		this.overridingValue = delegate.getConverter().getAsObject(overridingValue);
	}

	public RuntimeParameter(Context context, Parameter delegate, String overridingName, String overridingValue) throws IllegalStateException, IllegalArgumentException {
		this(context, delegate, overridingValue);
		this.overridingName = overridingName;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public Converter getConverter() {
		return delegate.getConverter();
	}

	@Override
	public void setConverter(Converter converter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getName() {
		return overridingName != null ? overridingName : delegate.getName();
	}

	@Override
	public void setName(String name) {
		overridingName = name;
	}

	@Override
	public Object getValue() {
		// Resolution order: the override first, then the plain delegate value, then the cached
		// script result, then a fresh evaluation.
		if (overridingValue != null) {
			return overridingValue;
		}
		if (!isScript()) {
			return delegate.getValue();
		}

		// The first non-null script result is cached, so later changes to the Context bindings do
		// not re-run the script.
		if (evaluatedValue != null) {
			return evaluatedValue;
		}

		/* script parsing and evaluation */
		try {
			ScriptWrapper sw = ScriptWrapper.parse(getScript());
			logger.debug("Evaluating script using \"{}\" script engine. Script body: \"{}\"", sw.getEngineName(),
					sw.getScriptBody());
			ScriptEngine engine = context.getScriptEngine(sw.getEngineName());
			if (null == engine ) {
				// A missing engine and any checked ScriptException from parsing or evaluation
				// surface as unchecked RuntimeExceptions, because getValue declares no checked
				// exceptions.
				throw new RuntimeException("Script engine not found: " + sw.getEngineName());
			}
			evaluatedValue = engine.eval(sw.getScriptBody(), context.getBindings());
		} catch (ScriptException e) {
			throw new RuntimeException(e);
		}
		return evaluatedValue;
	}

	@Override
	public void setValue(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void convertAndSetValue(String value) throws IllegalStateException, IllegalArgumentException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isRequired() {
		return delegate.isRequired();
	}

	@Override
	public void setRequired(boolean required) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isScript() {
		return delegate.isScript();
	}

	@Override
	public String getScript() throws IllegalStateException {
		return delegate.getScript();
	}

	@Override
	public void setScript(String script) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAuditable() {
		/* runtime parameters are always auditable */
		return true;
	}

	@Override
	public void setAuditable(boolean auditable) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toJson() {
		return "";
	}
}
