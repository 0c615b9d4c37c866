/*
 * Stores a string map as key=value entries joined by ":", escaping ":" and "=" inside keys and
 * values with a backslash, and parses that form back into a map. Writing escapes "=" first, then
 * ":"; reading splits on unescaped ":" then on unescaped "=" and reverses both escapes. Null or
 * empty input, and the default, give an empty immutable map.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StringMapConverter")
public class StringMapConverter extends Converter<Map<String, String>> {

    private static final long serialVersionUID = -2449417115372918924L;
    private static final String ENTRIES_DELIMITER = ":";
    private static final String ENTRIES_DELIMITER_UNESCAPED = "(?<!\\\\):";
    private static final String NAME_VALUE_DELIMITER = "=";
    private static final String NAME_VALUE_DELIMITER_UNESCAPED = "(?<!\\\\)=";

    @Override
    public String getAsString(Map<String, String> object) throws IllegalArgumentException {
        // Example: {"a:b" -> "x=y"} becomes "a\:b=x\=y". Entries follow the map's iteration order;
        // a null key or value throws NullPointerException.
        return object.entrySet().stream().map(e -> String.format("%s=%s", escapeColon(escapeEquals(e.getKey())),
            escapeColon(escapeEquals(e.getValue())))).collect(Collectors.joining(ENTRIES_DELIMITER));
    }

    /**
     * Example: "a\:b=x\=y" has no unescaped colon and one unescaped "=", giving {"a:b" -> "x=y"}.
     * With two unescaped "=", as in "k=v=w", only "v" is kept as the value.
     */
    @Override
    public Map<String, String> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptyMap();
        }
        // Entries split on unescaped colons, then name and value on unescaped equals signs, keeping
        // an empty value. An entry without "=" throws ArrayIndexOutOfBoundsException, which
        // validateValue does not catch; a duplicate key throws IllegalStateException.
        return Arrays.asList(string.split(ENTRIES_DELIMITER_UNESCAPED)).stream()
                .map(e -> e.split(NAME_VALUE_DELIMITER_UNESCAPED, -1))
                .collect(Collectors.toMap(e -> unescapeColon(unescapeEquals(e[0])), e -> unescapeColon(unescapeEquals(e[1]))));
    }

    /**
     * Colons already preceded by a backslash are not escaped again, so an input "\:" stays as
     * written and reads back as ":".
     */
    private String escapeColon(String src) {
        return src.replaceAll(ENTRIES_DELIMITER_UNESCAPED, "\\\\:");
    }

    private String unescapeColon(String src) {
        return src.replaceAll("\\\\:", ENTRIES_DELIMITER);
    }

    /**
     * Same rule for "=": an existing "\=" is kept and reads back as "=".
     */
    private String escapeEquals(String src) {
        return src.replaceAll(NAME_VALUE_DELIMITER_UNESCAPED, "\\\\=");
    }

    private String unescapeEquals(String src) {
        return src.replaceAll("\\\\=", NAME_VALUE_DELIMITER);
    }

    @Override
    public Map<String, String> defaultValue() {
        return Collections.emptyMap();
    }

}
