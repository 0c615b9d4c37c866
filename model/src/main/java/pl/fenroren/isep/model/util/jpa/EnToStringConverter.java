package pl.fenroren.isep.model.util.jpa;

import java.io.IOException;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import pl.fenroren.isep.en.EN;

/**
 * Converter to convert EN field to DB column in JSON format.
 *
 */
@Converter
public class EnToStringConverter implements AttributeConverter<EN, String> {

    /**
     * A null attribute is stored as null. A serialization failure stores null and only prints the
     * stack trace.
     */
    @Override
    public String convertToDatabaseColumn(final EN attribute) {
        String output;
        try {
            output = attribute == null ? null : attribute.toJSON();
        } catch (IOException e) {
            output = null;
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Parse failures are swallowed and yield null, so corrupt column data loads as a missing
     * value.
     */
    @Override
    public EN convertToEntityAttribute(final String dbData) {
        EN output = null;
        try {
            output = dbData == null ? null : EN.fromJSON(dbData);
        } catch (IOException e) {
            output = null;
            e.printStackTrace();
        }
        return output;
    }
}
