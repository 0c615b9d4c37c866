/*
 * Converts LocalDateTime to and from ISO local date-time text (date, "T", time, no zone or
 * offset), with the current time as default.
 */
package pl.fenroren.isep.model.converter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("LocalDateTimeConverter")
public class LocalDateTimeConverter extends Converter<LocalDateTime> {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

    @Override
    public String getAsString(LocalDateTime object) {
        return object.format(FORMATTER);
    }

    @Override
    public LocalDateTime getAsObject(String string) {
        try {
            // Parse failures are rewrapped as IllegalArgumentException for validateValue; text
            // carrying an offset or zone is rejected. Null input throws NullPointerException,
            // which is not caught.
            return LocalDateTime.parse(string, FORMATTER);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public LocalDateTime defaultValue() {
        // Each call reads the clock, so two calls can return different values.
        return LocalDateTime.now();
    }
}
