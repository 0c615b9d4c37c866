package pl.fenroren.isep.model.util.jpa;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import pl.fenroren.isep.model.subscriber.INAccountStatus;

/**
 * Converter to store {@link INAccountStatus} as its one-letter code.
 *
 */
@Converter
public class INAccountStatusConverter implements AttributeConverter<INAccountStatus, String> {

    /**
     * Null passes through as null; otherwise the letter from getValue, e.g. ACTIVE is "A".
     */
    @Override
    public String convertToDatabaseColumn(final INAccountStatus attribute) {
        // The column holds whatever getValue returns. Changing a constant's letter leaves rows
        // written with the old letter no longer matching it.
        return attribute != null ? attribute.getValue() : null;
    }

    /**
     * Reads the letter back through INAccountStatus.fromValue; an unknown letter throws
     * IllegalArgumentException.
     */
    @Override
    public INAccountStatus convertToEntityAttribute(final String dbData) {
        return dbData != null ? INAccountStatus.fromValue(dbData) : null;
    }
}
