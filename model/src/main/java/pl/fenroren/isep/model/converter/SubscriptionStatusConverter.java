/*
 * Stores a Subscription.Status constant by its name and reads it back with Status.valueOf; the
 * default is INACTIVE.
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.model.subscriber.Subscription.Status;

@Entity
@DiscriminatorValue("SubscriptionStatusConverter")
public class SubscriptionStatusConverter extends Converter<Status> {

    private static final long serialVersionUID = 4252020406442961790L;

    @Override
    public String getAsString(Status object) throws IllegalArgumentException {
        return object.name();
    }

    @Override
    public Status getAsObject(String string) throws IllegalArgumentException {
        // An unknown or wrongly cased name throws IllegalArgumentException, so validateValue
        // returns false; null throws NullPointerException, which validateValue does not catch.
        return Status.valueOf(string);
    }

    @Override
    public Status defaultValue() {
        return Status.INACTIVE;
    }
}
