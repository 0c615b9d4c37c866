/*
 * Converts Long values to decimal text and back, with 0 as the default.
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("LongConverter")
public class LongConverter extends Converter<Long> {

    private static final long serialVersionUID = 7738744464507902494L;

    @Override
    public String getAsString(Long object) throws IllegalArgumentException {
        return object.toString();
    }

    @Override
    public Long getAsObject(String string) throws IllegalArgumentException {
        // Null, empty, non-numeric or out-of-range text raises NumberFormatException, rewrapped
        // here as IllegalArgumentException so validateValue returns false.
        try {
            return Long.valueOf(string);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Long defaultValue() {
        return Long.valueOf(0L);
    }
}
