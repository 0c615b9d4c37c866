/*
 * Maps one scheduled send of an operation to a subscriber, tied to a processing instance, and
 * records when it last ran and next runs, its delivery status, failure count, transaction ids,
 * parameters and retry policy. The named queries find schedules by subscriber, service,
 * subscription or operation, delete the not-yet-finished ones, and pick the due work for one
 * instance and minute. The select and count pair for a minute take the same positional arguments,
 * so a caller can count and then fetch one set. The params and retry policy are stored as JSON
 * through converters, and the two date columns use different converters.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.en.Params;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.subscriber.Subscriber;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeToStringConverter;
import pl.fenroren.isep.model.util.jpa.ParamsToJsonConverter;
import pl.fenroren.isep.model.util.jpa.RetryPolicyToJsonConverter;

/**
 * JPA entity which represents a schedule on which a message will be sent to particular {@link Subscriber}.
 * <p>
 * A schedule contains type of {@link Operation} which is to be used for outbound message request and it contains fields which track the status of
 * processed schedule.
 *
 */
@Entity
@Table(name = "OPERATION_SCHEDULE")
@NamedQueries({
        // Each delete removes only rows whose status equals one of the two bound values,
        // :statusPending or :statusRetry, and leaves the others. As bulk JPQL they skip entity
        // callbacks and leave managed instances stale. The per-minute pair binds nextRun (?1) by
        // exact equality, instance (?2) and three statuses (?3 to ?5), keeping rows that never
        // expire or expire after the current time. The status range query uses strict bounds, so a
        // nextRun equal to :from or :to is excluded.
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_SUBSCRIBER_ID,
                query = "select os from OperationSchedule os where os.subscriber.id = :subscriberId"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_SUBSCRIPTION,
                query = "select os from OperationSchedule os where os.operation.service.id = :serviceId and os.subscriber.id = :subscriberId"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_SERVICE_ID,
                query = "select os from OperationSchedule os where os.operation.service.id = :serviceId"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_OPERATION_ID,
                query = "select os from OperationSchedule os where os.operation.id = :operationId"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_DELETE_BY_SUBSCRIBER_ID,
                query = "delete from OperationSchedule os where os.subscriber.id = :subscriberId and (os.deliveryStatus = :statusPending or os.deliveryStatus= :statusRetry)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_DELETE_BY_SUBSCRIPTION,
                query = "delete from OperationSchedule os where os.operation.service.id = :serviceId and os.subscriber.id = :subscriberId and (os.deliveryStatus = :statusPending or os.deliveryStatus= :statusRetry)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_DELETE_BY_SERVICE_ID,
                query = "delete from OperationSchedule os where os.operation.service.id = :serviceId and (os.deliveryStatus = :statusPending or os.deliveryStatus= :statusRetry)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_DELETE_BY_OPERATION_ID,
                query = "delete from OperationSchedule os where os.operation.id = :operationId and (os.deliveryStatus = :statusPending or os.deliveryStatus= :statusRetry)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_COUNT_PER_MINUTE,
                query = "select count(o) from OperationSchedule o where o.nextRun = ?1 and o.instance = ?2 and (o.expires IS NULL or o.expires > CURRENT_TIMESTAMP) and (o.deliveryStatus=?3 or o.deliveryStatus=?4 or o.deliveryStatus=?5)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_UNPROCESSED_PER_MINUTE,
                query = "select o from OperationSchedule o where o.nextRun = ?1 and o.instance = ?2 and (o.expires IS NULL or o.expires > CURRENT_TIMESTAMP) and (o.deliveryStatus=?3 or o.deliveryStatus=?4 or o.deliveryStatus=?5)"
        ),
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_TRX_ID,
                query = "select o from OperationSchedule o where o.transactionId = ?1")
        ,
        @NamedQuery(
                name = OperationSchedule.QRY_FIND_BY_STATUS_AND_FROM_TO,
                query = "select o from OperationSchedule o where o.deliveryStatus = :status and o.nextRun > :from AND o.nextRun < :to AND o.instance = :instanceName and (o.expires IS NULL or o.expires > CURRENT_TIMESTAMP)")
})
public class OperationSchedule implements Identifiable<Long>, Serializable {

    // Each constant must equal the name given in the matching annotation above.
    public static final String QRY_FIND_BY_SUBSCRIBER_ID = "OperationSchedule.findBySubscriberId";
    public static final String QRY_FIND_BY_SUBSCRIPTION = "OperationSchedule.findBySubscription";
    public static final String QRY_FIND_BY_SERVICE_ID = "OperationSchedule.findByServiceId";
    public static final String QRY_FIND_BY_OPERATION_ID = "OperationSchedule.findByOperationId";

    public static final String QRY_DELETE_BY_SUBSCRIBER_ID = "OperationSchedule.deleteBySubscriberId";
    public static final String QRY_DELETE_BY_SUBSCRIPTION = "OperationSchedule.deleteBySubscription";
    public static final String QRY_DELETE_BY_SERVICE_ID = "OperationSchedule.deleteByServiceId";
    public static final String QRY_DELETE_BY_OPERATION_ID = "OperationSchedule.deleteByOperationId";

    public static final String QRY_COUNT_PER_MINUTE = "OperationSchedule.countPerMinute";
    public static final String QRY_FIND_UNPROCESSED_PER_MINUTE = "OperationSchedule.getUnprocessedPerMinute";

    public static final String QRY_FIND_BY_TRX_ID = "OperationSchedule.getByTrxId";
    public static final String QRY_FIND_BY_STATUS_AND_FROM_TO = "OperationSchedule.getByStatusAndFromTo";

    // Stored by name in a 25-character column; renaming a constant orphans rows holding the old
    // name.
    public enum DeliveryStatus {
        DELIVERED,
        RETRY,
        PENDING,
        DELIVERED_ON_RETRY,
        FAILED_DELIVERY,
        PROCESSING
    }

    @Id
    @SequenceGenerator(name = "OperationScheduleIdGenerator", allocationSize = 1, sequenceName = "SEQ_OPERATION_SCHEDULE_ID")
    @GeneratedValue(generator = "OperationScheduleIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    // LAST_RUN and EXPIRES use LocalDateTimeConverter, while NEXT_RUN uses
    // LocalDateTimeToStringConverter.
    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "LAST_RUN")
    private LocalDateTime lastRun;

    // Required. The per-minute queries match it by exact equality, so the bound ?1 value must
    // equal the stored value exactly.
    @Convert(converter = LocalDateTimeToStringConverter.class)
    @Column(name = "NEXT_RUN", nullable = false)
    private LocalDateTime nextRun;

    // Null means the schedule never expires; the due-work queries skip rows whose expiry is at or
    // before the current time.
    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "EXPIRES")
    private LocalDateTime expires;

    @Column(name = "SCHEDULE", length = 15, nullable = true)
    private String schedule;

    // Every due-work query filters on this value, so a schedule is picked up only by queries bound
    // to the same instance name.
    @Column(name = "INSTANCE", length = 255, nullable = false)
    private String instance;

    // A primitive that starts at 0 and is only changed through its setter.
    @Column(name = "CORE_FAILED_DELIVERY_CNT", nullable = false)
    private int coreDeliveryUnsuccessfulCount;

    // Declared non-nullable with no initial value here, so a status must be set before the first
    // insert.
    @Column(name = "CORE_DELIVERY_STATUS", length = 25, nullable = false)
    @Enumerated(EnumType.STRING)
    private DeliveryStatus deliveryStatus;

    // Field access applies, because the annotations sit on the fields. The Java field isRetry is
    // exposed as isRetry() and setRetry(), and the column defaults to 'F'.
    @Convert(converter = BooleanConverter.class)
    @Column(name = "IS_RETRY", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
    private boolean isRetry;

    // Looked up by QRY_FIND_BY_TRX_ID. lastTransactionId is a separate column that no query here
    // reads.
    @Column(name = "TRANSACTION_ID", length = 255, nullable = true)
    private String transactionId;

    @Column(name = "LAST_TRANSACTION_ID", length = 255, nullable = true)
    private String lastTransactionId;

    // Stored as a large object through ParamsToJsonConverter; null is allowed.
    @Lob
    @Convert(converter = ParamsToJsonConverter.class)
    @Column(name = "PARAMS", nullable = true)
    private Params params;

    @Column(name = "CALLBACK_URL", nullable = true)
    private String callbackUrl;

    // A new schedule starts with a fresh RetryPolicy, but the setter and the column both accept
    // null.
    @Convert(converter = RetryPolicyToJsonConverter.class)
    @Column(name = "RETRY_POLICY", nullable = true)
    private RetryPolicy retryPolicy = new RetryPolicy();

    // Required. The subscription and service queries reach the service through this link, and the
    // database deletes the schedule when its operation row is deleted.
    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            nullable = false,
            foreignKey = @ForeignKey(name = "FK_OPERATION_SCH_OPERATION", foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE")
    )
    private Operation operation;

    // Required, and deleted by the database together with its subscriber row.
    @ManyToOne
    @JoinColumn(
            name = "SUBSCRIBER_ID",
            referencedColumnName = "ID",
            nullable = false,
            foreignKey = @ForeignKey(name = "FK_OPERATION_SCH_SUBSCRIBER", foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE")
    )
    private Subscriber subscriber;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LocalDateTime getLastRun() {
        return lastRun;
    }

    public void setLastRun(LocalDateTime lastRun) {
        this.lastRun = lastRun;
    }

    public LocalDateTime getNextRun() {
        return nextRun;
    }

    public void setNextRun(LocalDateTime nextRun) {
        this.nextRun = nextRun;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public LocalDateTime getExpires() {
        return expires;
    }

    public void setExpires(LocalDateTime expires) {
        this.expires = expires;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public String getLastTransactionId() {
        return lastTransactionId;
    }

    public void setLastTransactionId(String lastTransactionId) {
        this.lastTransactionId = lastTransactionId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    // Prints operation and subscriber through their own toString; callbackUrl, retryPolicy, the
    // retry flag and the failure count are left out.
    @Override
    public String toString() {
        return String.format("%s[id=%s, lastRun=%s, nextRun=%s, schedule=%s, expires=%s, instance=%s, operation=%s, subscriber=%s, deliveryStatus=%s, lastTransactionId=%s, transactionId=%s, params=%s]",
                getClass().getSimpleName(), id, lastRun, nextRun, schedule, expires, instance, operation, subscriber, deliveryStatus, lastTransactionId, transactionId, params);
    }

    public int getCoreDeliveryUnsuccessfulCount() {
        return coreDeliveryUnsuccessfulCount;
    }

    public void setCoreDeliveryUnsuccessfulCount(int coreDeliveryUnsuccessfulCount) {
        this.coreDeliveryUnsuccessfulCount = coreDeliveryUnsuccessfulCount;
    }

    public DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(DeliveryStatus deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
