package pl.fenroren.isep.model.service;

import java.io.Serializable;

/**
 * JPA class for representing {@link pl.fenroren.isep.model.service.ServiceLock} JPA entity identifier.
 */
public class ServiceLockId implements Serializable {

    private Long service;
    private Long subscriber;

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
}
