/*
 * Deserializes LocalDateTime fields from one JSON string. Text that does not fit the ISO local
 * form, for example text carrying an offset, fails with a parse exception instead of being
 * adjusted.
 */
package pl.fenroren.isep.en.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads the ISO_LOCAL_DATE_TIME text that LocalDateTimeSerializer writes.
 */
public class LocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

    @Override
    public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // getValueAsString reads the current token as text. The seconds part is optional in this
        // format, so text without seconds also parses.
        return LocalDateTime.parse(p.getValueAsString(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }
}
