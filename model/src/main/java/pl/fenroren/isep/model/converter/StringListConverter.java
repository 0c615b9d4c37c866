/*
 * Stores a list of strings as one colon-joined string, escaping colons inside elements as "\:" so
 * they survive the split, and reverses this on read. Null or empty input, and the default, give an
 * empty immutable list.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StringListConverter")
public class StringListConverter extends Converter<List<String>> {

    private static final long serialVersionUID = -2449417115372918924L;
    private static final String DELIMITER = ":";
    // a colon not preceded by a backslash
    private static final String DELIMITER_UNESCAPED = "(?<!\\\\):";

    @Override
    public String getAsString(List<String> object) throws IllegalArgumentException {
        // Example: ["a:b", "c"] becomes "a\:b:c". An element already holding "\:" is left as is
        // and reads back with ":".
        return object.stream().map(this::escapeColon).collect(Collectors.joining(DELIMITER));
    }

    @Override
    public List<String> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptyList();
        }
        // split drops trailing empty segments, so ["a", ""] written as "a:" reads back as ["a"],
        // and a lone [""] writes "" and reads back as an empty list.
        return Arrays.asList(string.split(DELIMITER_UNESCAPED)).stream().map(this::unescapeColon)
            .collect(Collectors.toList());
    }

    private String escapeColon(String src) {
        return src.replaceAll(DELIMITER_UNESCAPED, "\\\\:");
    }

    private String unescapeColon(String src) {
        return src.replaceAll("\\\\:", DELIMITER);
    }

    @Override
    public List<String> defaultValue() {
        return Collections.emptyList();
    }

}
