/*
 * Identity converter: text is stored and read back unchanged, null included, so every string
 * validates; the default is "".
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StringConverter")
public class StringConverter extends Converter<String> {


    @Override
    public String getAsString(String object) throws IllegalArgumentException {
        return object;
    }

    @Override
    public String getAsObject(String string) throws IllegalArgumentException {
        return string;
    }

    @Override
    public String defaultValue() {
        return "";
    }
}
