package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.ParameterHolder;
import pl.fenroren.isep.model.service.Service;

/**
 * Class providing an implementation of a {@link Subscription} entity.
 * <p>
 * The entity represents a subscription of a service of a {@link Subscriber}.
 */
@Entity
@Table(name = "SUBSCRIPTION",
        indexes = {
                @Index(name = "UID_SUBSCRIPTION_SVC_SUB", columnList = "SERVICE_ID, SUBSCRIBER_ID", unique = true)
        })
@NamedQueries({
        // Both associations are fetch-joined here, so the service and subscriber are loaded in the
        // same query. The unique index on SERVICE_ID and SUBSCRIBER_ID means one service name and
        // MSISDN pair matches at most one row.
        @NamedQuery(name = Subscription.QRY_FIND_BY_SERVICE_NAME_AND_MSISDN,
                query = "SELECT s FROM Subscription s"
                        + " JOIN FETCH s.service a"
                        + " JOIN FETCH s.subscriber b"
                        + " WHERE a.name=:serviceName AND b.msisdn=:msisdn"),
        @NamedQuery(name = Subscription.QRY_FIND_BY_SERVICE_AND_SUBSCRIBER,
                query = "SELECT s FROM Subscription s WHERE s.service = :service AND s.subscriber = :subscriber"),
        @NamedQuery(name = Subscription.QRY_FIND_BY_MSISDN,
                query = "SELECT s FROM Subscription s JOIN s.subscriber b WHERE b.msisdn = :msisdn"),
        @NamedQuery(name = Subscription.QRY_FIND_EXCLUSIVE_SUBSCRIPTIONS, query =
                "SELECT sub FROM Subscription sub, Service svc JOIN svc.exclusiveServices e"
                        + " WHERE svc.id=:serviceId AND sub.subscriber.id=:subscriberId AND sub.service.id IN (e.id)"),
})
@Cacheable(false)
public class Subscription implements ParameterHolder<Long, SubscriptionParameter>, Serializable {

    // These constants are the names that the @NamedQuery annotations above are registered under.
    // Callers must use these same strings, so renaming a constant's value changes the query lookup
    // name.
    public static final String QRY_FIND_BY_SERVICE_NAME_AND_MSISDN = "Subscription.findByServiceNameAndMsisdn";
    public static final String QRY_FIND_BY_SERVICE_AND_SUBSCRIBER = "Subscription.findByServiceAndSubscriber";
    public static final String QRY_FIND_BY_MSISDN = "Subscription.findByMsisdn";
    public static final String QRY_FIND_EXCLUSIVE_SUBSCRIPTIONS = "Subscription.findExclusiveSubscriptions";

    private static final long serialVersionUID = -3734821972353992251L;


    // With allocationSize 1, every new id costs one sequence call, and ids follow the database
    // sequence with no in-memory block.
    @Id
    @SequenceGenerator(name = "SubscriptionIdGenerator",
            allocationSize = 1,
            sequenceName = "SEQ_SUBSCRIPTION_ID")
    @GeneratedValue(generator = "SubscriptionIdGenerator",
            strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    // The status is stored by enum constant name. Renaming a constant breaks existing rows, while
    // reordering constants does not.
    @Enumerated(EnumType.STRING)
    @Column(name = "STATUS", nullable = false)
    private Status status;

    // The constraint's ON DELETE CASCADE means that deleting a SERVICE row in the database also
    // removes its subscriptions. This happens at database level, outside the persistence context.
    @ManyToOne
    @JoinColumn(name = "SERVICE_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_SUBSCRIPTION_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"))
    private Service service;

    @ManyToOne
    @JoinColumn(name = "SUBSCRIBER_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_SUBSCRIPTION_SUBSCRIBER",
                    foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"))
    private Subscriber subscriber;

    // The parameter side owns the join column, so a parameter added here is stored with the right
    // SUBSCRIPTION_ID only if its own subscription field is set. Otherwise, its @PrePersist check
    // throws.
    @OneToMany(mappedBy = "subscription", cascade = CascadeType.ALL)
    private List<SubscriptionParameter> parameters;


    /**
     * Enumeration of the states of a subscription.
     */
    public enum Status {
        /**
         * The order of these constants has no effect on storage because the column holds names.
         */
        ACTIVE,
        INACTIVE,
        PREACTIVE,
        DEACTIVATION_SCHEDULED,
        SUSPENDED,
        NOT_CONFIRMED,
        PENDING,
    }


    /**
     * Creates a new instance.
     */
    public Subscription() {

    }

    /***
     * Creates a new instance.
     * @param subscriber    the subscriber
     * @param service       the service item
     */
    public Subscription(Subscriber subscriber, Service service) {
        // A subscription built from a subscriber and service alone starts as ACTIVE.
        this(subscriber, service, Status.ACTIVE);
    }

    /***
     * Creates a new instance.
     * @param subscriber    the subscriber
     * @param service       the service item
     * @param status        status of the subscription
     */
    public Subscription(Subscriber subscriber, Service service, Status status) {
        this.subscriber = subscriber;
        this.service = service;
        this.status = status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Long getId() {
        return id;
    }

    /***
     * @param id    updates {@link #id} with a new value.
     */
    public final void setId(Long id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<SubscriptionParameter> getParameterType() {
        return SubscriptionParameter.class;
    }

    /***
     * @return value of {@link #service}
     */
    public final Service getService() {
        return service;
    }

    /***
     * @param service   updates {@link #service} with a new value.
     */
    public final void setService(Service service) {
        this.service = service;
    }

    /***
     * @return value of {@link #subscriber}
     */
    public final Subscriber getSubscriber() {
        return subscriber;
    }

    /***
     * @param subscriber    updates {@link #subscriber} with a new value.
     */
    public final void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Gets the parameter item by name.
     *
     * @param name name of the parameter
     * @return the related item, or an empty {@link Optional} if there is none
     */
    public Optional<SubscriptionParameter> getParameter(final String name) {
        // Iterates over a copy, so the search does not touch the live list while it runs. It
        // returns the first parameter whose name matches. Duplicate names are not rejected, so any
        // later duplicates are ignored. A parameter with a null name throws a
        // NullPointerException.
        return new ArrayList<>(getParameters()).stream()
                .filter(p -> p.getName().equals(name))
                .findFirst();
    }

    /***
     * Gets the {@link Subscription} parameters.
     * <p>
     * The returned value is never <code>null</code>, but the list might be empty.<br>
     * The returned list is a stateful link to the internal data structure, any change to the returned object <b>will be
     * reflected in the item</b> without future calls to {@link #setParameters(java.util.List)}.
     * <p>
     * If it is necessary to obtain a snapshot, a copy of the returned data should be made.
     * <p>
     * To change the parameters use {@link #setParameters(java.util.List)} or {@link #addParameter(SubscriptionParameter)}.
     *
     * @return the list of parameters, never <code>null</code>
     */
    public final List<SubscriptionParameter> getParameters() {
        // The list is created lazily, so the getter never returns null, even after
        // setParameters(null) or when the no-argument constructor was used.
        if (null == parameters) {
            parameters = new ArrayList<>();
        }

        return parameters;
    }

    /***
     * Sets the list of parameters.
     * <p>
     * If a <code>null</code> list is set, the method {@link #getParameters()} creates a new empty list, so it never
     * returns a <code>null</code> value.
     *
     * @param parameters    the list of parameters.
     */
    public final void setParameters(List<SubscriptionParameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * Adds the parameter to the list of parameters.
     *
     * @param parameter     the parameter to be added.
     */
    public void addParameter(SubscriptionParameter parameter) {
        // Goes through getParameters() so that adding to a null list first creates an empty one.
        // The parameter's back-reference is not set here.
        getParameters().add(parameter);
    }

    /***
     * Gets the current subscription status.
     *
     * @return value of {@link #status}
     */
    public final Status getStatus() {
        return status;
    }

    /***
     * @param status    updates {@link #status} with a new value.
     */
    public final void setStatus(Status status) {
        this.status = status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The subscriber and service are printed through their own toString methods, and null
        // values print as "null".
        return MessageFormat.format("{0}[id={1} subscriber={2} service={3}]",
                getClass().getSimpleName(),
                id,
                subscriber,
                service);
    }


}
