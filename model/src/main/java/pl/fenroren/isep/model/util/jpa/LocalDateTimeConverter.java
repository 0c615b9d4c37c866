/*
 * Maps LocalDateTime attributes to JDBC Timestamp columns and back, passing null through unchanged
 * in both directions; IsepBalance uses it for EXPIRY_DATE.
 */
package pl.fenroren.isep.model.util.jpa;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * LocalDateTimeConverter from {@link LocalDateTime} to {@link Timestamp}.
 *
 */
@Converter
public class LocalDateTimeConverter implements AttributeConverter<LocalDateTime, Timestamp> {

    /*
     * (non-Javadoc)
     * @see javax.persistence.AttributeConverter#convertToDatabaseColumn(java.lang.Object)
     */
    @Override
    public Timestamp convertToDatabaseColumn(final LocalDateTime entityValue) {
        if (null == entityValue) {
            return null;
        }
        // Timestamp.valueOf reads the date-time in the JVM's default time zone and keeps
        // nanoseconds.
        return Timestamp.valueOf(entityValue);
    }

    /*
     * (non-Javadoc)
     * @see javax.persistence.AttributeConverter#convertToEntityAttribute(java.lang.Object)
     */
    @Override
    public LocalDateTime convertToEntityAttribute(final Timestamp databaseValue) {
        if (null == databaseValue) {
            return null;
        }
        // Gives back the same local date and time fields, again using the default time zone.
        return databaseValue.toLocalDateTime();
    }
}
