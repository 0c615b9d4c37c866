/*
 * Maps booleans to the stored text "T" or "F", writing "F" for false and for null. Only the exact
 * spellings in TRUTH_LIST read back as true, so "True" or "yes" give false and no string ever
 * fails validateValue.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("BooleanConverter")
public class BooleanConverter extends Converter<Boolean> {

    public static final List<String> TRUTH_LIST =
        Collections.unmodifiableList(Arrays.asList("T", "t", "TRUE", "true", "1"));

    @Override
    public String getAsString(Boolean object) throws IllegalArgumentException {
        return object != null && object ? "T" : "F";
    }

    @Override
    public Boolean getAsObject(String string) throws IllegalArgumentException {
        return string != null && TRUTH_LIST.contains(string) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public Boolean defaultValue() {
        // Reading back a missing or unmatched value gives false, which differs from this default.
        return true;
    }
}
