package pl.fenroren.isep.model.util.jpa;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Converter to convert {@link Map} to varchar field.
 *
 */
@Converter
public class StringMapConverter implements AttributeConverter<Map<String, String>, String> {

    /**
     * Constant {@link String} {@link pl.fenroren.isep.model.util.jpa.StringMapConverter#ENTRIES_DELIMITER}.
     */
    private static final String ENTRIES_DELIMITER = ",";
    /**
     * Constant {@link String} {@link pl.fenroren.isep.model.util.jpa.StringMapConverter#ENTRIES_DELIMITER_UNESCAPED}.
     */
    private static final String ENTRIES_DELIMITER_UNESCAPED = "(?<!\\\\)" + ENTRIES_DELIMITER;
    /**
     * Constant {@link String} {@link pl.fenroren.isep.model.util.jpa.StringMapConverter#NAME_VALUE_DELIMITER}.
     */
    private static final String NAME_VALUE_DELIMITER = "=";
    /**
     * Constant {@link String} {@link pl.fenroren.isep.model.util.jpa.StringMapConverter#NAME_VALUE_DELIMITER_UNESCAPED}.
     */
    private static final String NAME_VALUE_DELIMITER_UNESCAPED = "(?<!\\\\)" + NAME_VALUE_DELIMITER;

    /*
     * (non-Javadoc)
     * @see javax.persistence.AttributeConverter#convertToEntityAttribute(java.lang.Object)
     */
    @Override
    public Map<String, String> convertToEntityAttribute(final String dbData) {
        // Null and "" both give an immutable empty map, so callers cannot add entries to the
        // returned map.
        if (null == dbData || dbData.isEmpty()) {
            return Collections.emptyMap();
        }
        // Splits on "," and "=" only when not preceded by a backslash. For example "a=1,b=2" gives
        // {a=1, b=2}, and "a=" gives {a=}. An entry with no "=" throws
        // ArrayIndexOutOfBoundsException, and a repeated key throws IllegalStateException from
        // toMap. Unescaping runs equals first, then "\:" back to ",".
        return Arrays.asList(dbData.split(ENTRIES_DELIMITER_UNESCAPED)).stream().map(e -> e.split(NAME_VALUE_DELIMITER_UNESCAPED, -1))
                        .collect(Collectors.toMap(e -> unescapeColon(unescapeEquals(e[0])),
                                        e -> unescapeColon(unescapeEquals(e[1]))));
    }

    /*
     * (non-Javadoc)
     * @see javax.persistence.AttributeConverter#convertToDatabaseColumn(java.lang.Object)
     */
    @Override
    public String convertToDatabaseColumn(final Map<String, String> attribute) {
        // A null map is written as "", which reads back as an empty map, not null.
        if (attribute == null) {
            return "";
        }
        // Keys and values are escaped so that "=" becomes "\=" and "," becomes "\:". For example
        // key "x,y" with value "1" is written as x\:y=1. Entry order follows the map's iteration
        // order. A null key or value throws NullPointerException.
        return attribute.entrySet().stream()
                        .map(e -> String.format("%s=%s", escapeColon(escapeEquals(e.getKey())), escapeColon(escapeEquals(e.getValue()))))
                        .collect(Collectors.joining(ENTRIES_DELIMITER));
    }

    /**
     * Replace every "," not preceded by a backslash with "\:".
     *
     * @param src {@link String}
     * @return result {@link String}
     */
    private String escapeColon(final String src) {
        // Commas already preceded by a backslash are left unchanged.
        return src.replaceAll("(?<!\\\\)" + ENTRIES_DELIMITER, "\\\\:");
    }

    /**
     * Method for unescape colon char.
     *
     * @param src {@link String}
     * @return result {@link String}
     */
    private String unescapeColon(final String src) {
        return src.replaceAll("\\\\:", ENTRIES_DELIMITER);
    }

    /**
     * Method for escape equal char.
     *
     * @param src {@link String}
     * @return result {@link String}
     */
    private String escapeEquals(final String src) {
        // An "=" already preceded by a backslash is left unchanged, so input that contains "\="
        // reads back as "=".
        return src.replaceAll("(?<!\\\\)" + NAME_VALUE_DELIMITER, "\\\\=");
    }

    /**
     * Method for un escape equal char.
     *
     * @param src {@link String}
     * @return result {@link String}
     */
    private String unescapeEquals(final String src) {
        return src.replaceAll("\\\\=", NAME_VALUE_DELIMITER);
    }

}
