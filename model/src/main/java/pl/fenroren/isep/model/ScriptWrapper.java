/*
 * Splits a scripted parameter value of the form engine{body} into an engine name and a script
 * body.
 */
package pl.fenroren.isep.model;

import javax.script.ScriptException;

public class ScriptWrapper {

    /**
     * (?s) lets the body span lines. The text must contain a '{' followed later by a '}', with
     * only whitespace after that '}'.
     */
    private static final String PATTERN = "(?s)^.*\\{.*\\}\\s*$";
    private String engineName;
    private String scriptBody;

    private static final char LB = '{';
    private static final char RB = '}';

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public String getScriptBody() {
        return scriptBody;
    }

    public void setScriptBody(String scriptBody) {
        this.scriptBody = scriptBody;
    }

    public static ScriptWrapper parse(String wrappedScript) throws ScriptException {
        if (validate(wrappedScript)) {
            ScriptWrapper ps = new ScriptWrapper();
            // The engine name is everything before the first '{', and the body is everything
            // between it and the last '}', so nested braces stay in the body: "js{ if(a){b} }"
            // gives engine "js" and body " if(a){b} ".
            ps.setEngineName(wrappedScript.substring(0, wrappedScript.indexOf(LB)));
            ps.setScriptBody(wrappedScript.substring(wrappedScript.indexOf(LB) + 1, wrappedScript.lastIndexOf(RB)));
            return ps;
        } else {
            throw new ScriptException(String.format("Invalid scripted parameter value: <%s>", wrappedScript));
        }
    }

    public static boolean validate(String wrappedScript) {
        return (wrappedScript != null && wrappedScript.matches(PATTERN) );
    }
}
