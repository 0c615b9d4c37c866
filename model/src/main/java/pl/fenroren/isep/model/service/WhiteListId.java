/*
 * Holds the WHITELIST composite key as two raw long ids, compared by value so that keys built from
 * entities and keys built from plain ids match.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.Objects;

import pl.fenroren.isep.model.subscriber.Subscriber;

/**
 * Composite primary key for the WHITELIST database table.
 */
public class WhiteListId implements Serializable {

    private static final long serialVersionUID = 1L;

    private long service;
    private long subscriber;

    public WhiteListId() {
    }

    public WhiteListId(Service service, Subscriber subscriber) {
        this.service = service.getId();
        this.subscriber = subscriber.getId();
    }

    public WhiteListId(long serviceId, long subscriberId) {
        this.service = serviceId;
        this.subscriber = subscriberId;
    }

    public long getService() {
        return service;
    }

    public long getSubscriber() {
        return subscriber;
    }

    /**
     * Equal only when both ids match: (5, 7) equals another (5, 7) but not (7, 5). The instanceof
     * check also admits subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WhiteListId)) {
            return false;
        }
        WhiteListId other = (WhiteListId) o;
        return service == other.service && subscriber == other.subscriber;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal keys always hash alike.
        return Objects.hash(service, subscriber);
    }
}
