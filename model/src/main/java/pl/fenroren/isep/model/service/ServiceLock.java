/*
 * Records that a service is locked for a subscriber. The row is keyed by the service and
 * subscriber pair through ServiceLockId, so a subscriber holds at most one lock per service. The
 * operation that set the lock and a transaction id string are stored alongside but are not part of
 * the key. Named queries list a subscriber's locks, find or count the lock for one pair, and
 * delete it. The count lets callers test for a lock without loading it. The shared cache is
 * disabled for this entity, and instances have no setters, so all state comes from the
 * constructors.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.subscriber.Subscriber;

/**
 * Represent service lock for one subscriber. The operation that set the lock
 * and its transaction id are also stored.
 */
@Entity
@IdClass(ServiceLockId.class)
@Cacheable(false)
@NamedQueries({
    // The delete runs as a bulk JPQL statement, so ServiceLock instances already managed in the
    // persistence context are not removed from it. The find and count queries compare entities,
    // which JPA resolves by their primary keys.
    @NamedQuery(
        name  = ServiceLock.QRY_FIND_BY_SERVICE_AND_SUBSCRIBER,
        query = "SELECT s " +
                "FROM ServiceLock s " +
                "WHERE s.service=:service " +
                "AND s.subscriber=:subscriber"
    ),
    @NamedQuery(
        name  = ServiceLock.QRY_FIND_BY_SUBSCRIBER,
        query = "SELECT s FROM ServiceLock s " +
                "WHERE s.subscriber=:subscriber"
    ),
    @NamedQuery(
        name  = ServiceLock.QRY_GET_LOCK_COUNT,
        query = "SELECT COUNT(s) " +
                "FROM ServiceLock s " +
                "WHERE s.service=:service " +
                "AND s.subscriber=:subscriber"
    ),
    @NamedQuery(
        name  = ServiceLock.QRY_DELETE_BY_SERVICE_AND_SUBSCRIBER,
        query = "DELETE " +
                "FROM ServiceLock s " +
                "WHERE s.service=:service " +
                "AND s.subscriber=:subscriber"
    )
})
@Table(name = "SERVICE_LOCK")
public class ServiceLock implements Identifiable<ServiceLockId>, Serializable {

    public static final String QRY_DELETE_BY_SERVICE_AND_SUBSCRIBER = "ServiceLock.deleteByServiceAndSubscriber";
    public static final String QRY_FIND_BY_SERVICE_AND_SUBSCRIBER = "ServiceLock.findByServiceAndSubscriber";
    public static final String QRY_GET_LOCK_COUNT = "ServiceLock.getLockCount";
    public static final String QRY_FIND_BY_SUBSCRIBER = "ServiceLock.findBySubscriber";

    // Service and subscriber together form the primary key. Their field names must match the
    // service and subscriber fields of ServiceLockId, which hold the Long ids of these entities.
    @Id
    @ManyToOne
    @JoinColumn(
            name = "SERVICE_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_SERVICE_LOCK_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
            )
    )
    private Service service;

    @Id
    @ManyToOne
    @JoinColumn(
            name = "SUBSCRIBER_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_SERVICE_LOCK_SUBSCRIBER",
                    foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"
            )
    )
    private Subscriber subscriber;

    // Optional and outside the key. Deleting the referenced OPERATION row also deletes the lock
    // through ON DELETE CASCADE.
    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_SERVICE_LOCK_OPERATION",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"
            )
    )
    private Operation operation;

    @Column(name = "TRANSACTION_ID")
    private String transactionId;


    // Leaves every field null; getId on such an instance throws NullPointerException because it
    // dereferences service.
    public ServiceLock() {
    }

    public ServiceLock(Service service, Subscriber subscriber) {
        this.service = service;
        this.subscriber = subscriber;
    }

    public ServiceLock(Service service, Subscriber subscriber, Operation operation) {
        this(service, subscriber);
        this.operation = operation;
    }

    public ServiceLock(Service service, Subscriber subscriber, Operation operation, String transactionId) {
        this(service, subscriber, operation);
        this.transactionId = transactionId;
    }

    @Override
    public ServiceLockId getId() {
        // Builds a new key from the related entities' current ids on each call. The key holds null
        // ids if those entities have not been persisted yet.
        return new ServiceLockId(service.getId(), subscriber.getId());
    }

    public Service getService() {
        return service;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        // A null service or subscriber prints as {}, for example ServiceLock[service={id: 3, name:
        // "Gold"}, subscriber={}].
        return String.format(
            "%s[service=%s, subscriber=%s]",
            getClass().getSimpleName(),
            (service == null) ? "{}" : String.format("{id: %s, name: \"%s\"}", service.getId(), service.getName()),
            (subscriber == null) ? "{}" : String.format("{id: %s, msisdn: %s}", subscriber.getId(), subscriber.getMsisdn())
        );
    }

}
