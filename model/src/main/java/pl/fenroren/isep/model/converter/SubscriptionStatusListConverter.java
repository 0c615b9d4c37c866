/*
 * Stores a list of Subscription.Status constants as their names joined by ":" and reads it back in
 * order, keeping duplicates. Null or empty input, and the default, give an empty immutable list.
 */
package pl.fenroren.isep.model.converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.model.subscriber.Subscription.Status;

@Entity
@DiscriminatorValue("SubscriptionStatusListConverter")
public class SubscriptionStatusListConverter extends Converter<List<Status>> {

    private static final long serialVersionUID = -1319930743710049779L;
    private static final String DELIMITER = ":";
    private static final String DELIMITER_UNESCAPED = "(?<!\\\\):";


    @Override
    public String getAsString(List<Status> object) throws IllegalArgumentException {
        // An empty list writes "", which reads back as an empty list; a null list throws
        // NullPointerException.
        return object.stream().map(this::toName).collect(Collectors.joining(DELIMITER));
    }

    @Override
    public List<Status> getAsObject(String string) throws IllegalArgumentException {
        if ((null == string) || (string.isEmpty())) {
            return Collections.emptyList();
        }
        // Splits on colons not preceded by a backslash; enum names contain neither character. Each
        // segment must exactly match a Status constant, so "INACTIVE:INACTIVE" gives two elements
        // while an empty middle segment throws IllegalArgumentException and fails validateValue.
        return Arrays.asList(string.split(DELIMITER_UNESCAPED)).stream().map(this::toStatus)
            .collect(Collectors.toList());
    }

    @Override
    public List<Status> defaultValue() {
        return Collections.emptyList();
    }

    private String toName(Status src) {
        return src.name();
    }

    private Status toStatus(String src) {

        return Status.valueOf(src);
    }
}
