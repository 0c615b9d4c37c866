package pl.fenroren.isep.model.util.jpa;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Converter to convert boolean field to DB varchar column.
 *
 */
@Converter
public class BooleanConverter implements AttributeConverter<Boolean, String> {
    /**
     * String {@link java.util.List} class that represent true values in {@link String} variant as List.
     */
    public static final List<String> TRUTH_LIST = Collections.unmodifiableList(
                                        Arrays.asList("T", "t", "TRUE", "true", "1"));

    /**
     * Null and false both map to "F", so null is not preserved through a round trip.
     */
    @Override
    public String convertToDatabaseColumn(final Boolean attribute) {
        return attribute != null && attribute ? "T" : "F";
    }

    /**
     * Only the exact strings in TRUTH_LIST read as true; "Y", " T" or "True" read as false, and
     * null reads as false, never null.
     */
    @Override
    public Boolean convertToEntityAttribute(final String dbData) {
        return dbData != null && TRUTH_LIST.contains(dbData) ? Boolean.TRUE : Boolean.FALSE;
    }
}
