/*
 * Stores Params attributes as JSON text using Params.toJSON and Params.fromJSON, with null mapping
 * to null in both directions.
 */
package pl.fenroren.isep.model.util.jpa;

import java.io.IOException;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import pl.fenroren.isep.en.Params;

/**
 * Converter to convert {@link Params} to JSON.
 *
 */
@Converter
public class ParamsToJsonConverter implements AttributeConverter<Params, String> {

    @Override
    public String convertToDatabaseColumn(final Params attribute) {
        if (attribute != null) {
            try {
                return attribute.toJSON();
            } catch (IOException e) {
                // A serialization failure is printed and not rethrown, so the column is written as
                // NULL.
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public Params convertToEntityAttribute(final String dbData) {
        if (dbData != null) {
            try {
                return Params.fromJSON(dbData);
            } catch (IOException e) {
                // Unparseable JSON loads as a null attribute, the same as a NULL column.
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

}
