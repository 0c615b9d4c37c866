/*
 * Stores LocalDateTime attributes as text in the pattern yyyy-MM-dd HH:mm and parses them back,
 * with null passing through both ways.
 */
package pl.fenroren.isep.model.util.jpa;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Converter between {@link LocalDateTime} and {@link String} type.
 *
 */
@Converter
public class LocalDateTimeToStringConverter implements AttributeConverter<LocalDateTime, String> {

    /**
     * Constant {@link String} {@link pl.fenroren.isep.model.util.jpa.LocalDateTimeToStringConverter#ISEP_CYCLE_DATE_FORMAT}.
     */
    public static final String ISEP_CYCLE_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    @Override
    public String convertToDatabaseColumn(final LocalDateTime attribute) {
        if (attribute != null) {
            // Seconds and nanoseconds are dropped, so 09:05:30 is written as 09:05 and reads back
            // with zero seconds.
            return attribute.format(DateTimeFormatter.ofPattern(ISEP_CYCLE_DATE_FORMAT));
        } else
            return null;
    }

    @Override
    public LocalDateTime convertToEntityAttribute(final String dbData) {
        if (dbData == null) {
            return null;
        }
        // Text that does not match the pattern exactly throws DateTimeParseException.
        return LocalDateTime.parse(dbData, DateTimeFormatter.ofPattern(ISEP_CYCLE_DATE_FORMAT));
    }

}
