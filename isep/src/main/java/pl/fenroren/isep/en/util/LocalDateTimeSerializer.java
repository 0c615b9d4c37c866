/*
 * Jackson JsonSerializer that writes a LocalDateTime as a single JSON string value rather than as
 * structured fields.
 */
package pl.fenroren.isep.en.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes a LocalDateTime as ISO_LOCAL_DATE_TIME text; LocalDateTimeDeserializer reads it back.
 */
public class LocalDateTimeSerializer extends JsonSerializer<LocalDateTime> {

    @Override
    public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // ISO_LOCAL_DATE_TIME always prints the seconds, even when they are zero, and prints a
        // fraction only when it is non-zero. That is why the cycle test expects 10:15:00.
        gen.writeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
    }
}
