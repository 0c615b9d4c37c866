/*
 * Stores a set of strings as a colon-joined string in the set's iteration order, escaping colons
 * inside elements as "\:" and reversing that on read. Null or empty input, and the default, give
 * an empty immutable set, while parsed input gives a new HashSet.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StringSetConverter")
public class StringSetConverter extends Converter<Set<String>> {

    private static final long serialVersionUID = -2449417115372918924L;
    private static final String DELIMITER = ":";
    private static final String DELIMITER_UNESCAPED = "(?<!\\\\):";

    @Override
    public String getAsString(Set<String> object) throws IllegalArgumentException {
        return object.stream().map(this::escapeColon).collect(Collectors.joining(DELIMITER));
    }

    @Override
    public Set<String> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptySet();
        }
        // Duplicate segments collapse, so "a:a" reads as {"a"}. split drops trailing empty
        // segments, and a set holding only "" writes "" and reads back empty.
        return new HashSet<>(Arrays.asList(string.split(DELIMITER_UNESCAPED)).stream().map(this::unescapeColon)
            .collect(Collectors.toSet()));
    }

    private String escapeColon(String src) {
        return src.replaceAll(DELIMITER_UNESCAPED, "\\\\:");
    }

    private String unescapeColon(String src) {
        return src.replaceAll("\\\\:", DELIMITER);
    }

    @Override
    public Set<String> defaultValue() {
        return Collections.emptySet();
    }
}
