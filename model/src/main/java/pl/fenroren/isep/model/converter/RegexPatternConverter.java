/*
 * Stores a compiled regex as its source text and compiles it back, with ".*" as the default.
 */
package pl.fenroren.isep.model.converter;

import java.util.regex.Pattern;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("RegexPatternConverter")
public class RegexPatternConverter extends Converter<Pattern> {

    private static final Pattern DEFAULT_REGEX = Pattern.compile(".*");
    private static final long serialVersionUID = -5269915321761907964L;

    @Override
    public String getAsString(Pattern object) {
        return object.pattern();
    }

    @Override
    public Pattern getAsObject(String string) {
        // An invalid expression throws PatternSyntaxException, a subclass of
        // IllegalArgumentException, so validateValue returns false; flags are not kept, since only
        // pattern() text is stored.
        return Pattern.compile(string);
    }

    @Override
    public Pattern defaultValue() {
        return DEFAULT_REGEX;
    }
}
