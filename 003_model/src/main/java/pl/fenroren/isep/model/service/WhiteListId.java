package pl.fenroren.isep.model.service;

import java.io.Serializable;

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
        // Needs both arguments to be non-null, and copies only their ids.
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
}
