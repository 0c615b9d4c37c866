/*
 * Stores a list of Long values as decimal text joined by ":" and parses it back in order. Null or
 * empty input, and the default, give an empty immutable list.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("LongListConverter")
public class LongListConverter extends Converter<List<Long>> {

    private static final long serialVersionUID = -2449417115372918924L;
    private static final String DELIMITER = ":";

    @Override
    public String getAsString(List<Long> object) throws IllegalArgumentException {
        return object.stream().map(e -> e.toString()).collect(Collectors.joining(DELIMITER));
    }

    @Override
    public List<Long> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptyList();
        }
        // Splits on every colon with no escaping, as numbers contain none. A bad segment makes
        // Long.valueOf throw NumberFormatException, a subclass of IllegalArgumentException, so
        // validateValue returns false; "1::2" fails on its empty middle segment, while the
        // trailing colon in "1:2:" is dropped by split.
        return Arrays.asList(string.split(DELIMITER)).stream().map(Long::valueOf).collect(Collectors.toList());
    }

    @Override
    public List<Long> defaultValue() {
        return Collections.emptyList();
    }

}
