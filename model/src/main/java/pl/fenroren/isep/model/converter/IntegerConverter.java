/*
 * Converts Integer values to decimal text and back, with 0 as the default.
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("IntegerConverter")
public class IntegerConverter extends Converter<Integer> {

    private static final long serialVersionUID = -2449417115372918924L;

    @Override
    public String getAsString(Integer object) throws IllegalArgumentException {
        return object.toString();
    }

    @Override
    public Integer getAsObject(String string) throws IllegalArgumentException {
        // NumberFormatException is rewrapped as IllegalArgumentException; null, "", "1.5" or
        // "2147483648" (one past the int range) all fail here, so validateValue returns false.
        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Integer defaultValue() {
        return 0;
    }
}
