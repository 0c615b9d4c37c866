/*
 * Contract shared by the persisted BaseParameter and the RuntimeParameter wrapper: a named value
 * with a converter between text and object, flags for required, script and auditable, and a JSON
 * form. Implementations may throw on writes they do not support, as RuntimeParameter does.
 */
package pl.fenroren.isep.model;

import pl.fenroren.isep.model.converter.Converter;

public interface Parameter {
    Converter getConverter();

    void setConverter(Converter converter);

    String getName();

    void setName(String name);

    Object getValue()
            throws UnsupportedOperationException, IllegalStateException;

    void setValue(Object value) throws IllegalStateException, IllegalArgumentException;

    void convertAndSetValue(String value) throws IllegalStateException, IllegalArgumentException;

    boolean isRequired();

    void setRequired(boolean required);

    boolean isScript();

    String getScript() throws IllegalStateException;

    void setScript(String script);

    boolean isAuditable();

    void setAuditable(boolean auditable);

    String toJson();
}
