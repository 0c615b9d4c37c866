/*
 * Composite key for ServiceLock, holding the Long ids of the service and the subscriber. equals
 * and hashCode both use these two values and treat nulls as equal.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.Objects;

/**
 * JPA class for representing {@link pl.fenroren.isep.model.service.ServiceLock} JPA entity identifier.
 */
public class ServiceLockId implements Serializable {

    private Long service;
    private Long subscriber;

    public ServiceLockId() {
    }

    public ServiceLockId(Long serviceId, Long subscriberId) {
        this.service = serviceId;
        this.subscriber = subscriberId;
    }

    public Long getServiceId() {
        return this.service;
    }

    public Long getSubscriberId() {
        return this.subscriber;
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, because instanceof is false for null.
        if (!(o instanceof ServiceLockId)) {
            return false;
        }
        ServiceLockId other = (ServiceLockId) o;
        return Objects.equals(service, other.service) && Objects.equals(subscriber, other.subscriber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, subscriber);
    }
}
