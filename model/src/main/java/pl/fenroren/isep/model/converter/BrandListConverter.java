/*
 * Stores a list of Brand constants as their names joined by ":" and reads such a string back into
 * a list in the same order. Null or empty input, and the default, give an empty immutable list.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.model.subscriber.Brand;

@Entity
@DiscriminatorValue("BrandListConverter")
public class BrandListConverter extends Converter<List<Brand>> {

    private static final long serialVersionUID = -1319930743710049779L;
    private static final String DELIMITER = ":";
    private static final String DELIMITER_UNESCAPED = "(?<!\\\\):";


    @Override
    public String getAsString(List<Brand> object) throws IllegalArgumentException {
        // An empty list writes "", which getAsObject reads back as an empty list; a null list
        // throws NullPointerException.
        return object.stream().map(this::toName).collect(Collectors.joining(DELIMITER));
    }

    @Override
    public List<Brand> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptyList();
        }
        // Splits on colons not preceded by a backslash. Each segment must exactly match a Brand
        // constant name, or Brand.valueOf throws IllegalArgumentException and validateValue
        // returns false; an empty middle segment, as in "X::Y", fails this way, while a trailing
        // colon is dropped by split.
        return Arrays.asList(string.split(DELIMITER_UNESCAPED)).stream().map(this::toBrand)
            .collect(Collectors.toList());
    }

    @Override
    public List<Brand> defaultValue() {
        return Collections.emptyList();
    }

    private String toName(Brand src) {
        return src.name();
    }

    private Brand toBrand(String src) {

        return Brand.valueOf(src);
    }
}
