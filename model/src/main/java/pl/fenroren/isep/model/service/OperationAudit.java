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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.event.Event;
import pl.fenroren.isep.model.subscriber.Subscriber;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

/**
 * Audit class for operation.
 */
@Entity
@Table(name = "OPERATION_AUDIT")
@NamedQueries({
        // This query joins through subscriber, so audits without a subscriber never match it.
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_MSISDN,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.subscriber.msisdn=:msisdn"
        ),
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_TRANSACTION_ID,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.transactionId = :tranId"
        ),
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_SUBSCRIBER,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.subscriber = :subscriber"
        ),
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_SUBSCRIBER_AND_OPERATION,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.subscriber = :subscriber AND oa.operation = :operation"
        ),
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_SUBSCRIBER_AND_SERVICE,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.subscriber = :subscriber AND oa.operation.service = :service"
        ),
        @NamedQuery(
                name = OperationAudit.QUERY_FIND_BY_SUBSCRIBER_AND_SERVICE_AND_DATES,
                query = "SELECT oa FROM OperationAudit oa WHERE oa.subscriber = :subscriber " +
                        "AND oa.operation.service = :service AND oa.date > :dateFrom AND oa.date < :dateTo"
        )
})
public class OperationAudit implements Identifiable<Long>, Serializable {

    public static final String QUERY_FIND_BY_MSISDN = "OperationAudit.findByMsisdn";
    public static final String QUERY_FIND_BY_TRANSACTION_ID = "OperationAudit.findByTransactionId";
    public static final String QUERY_FIND_BY_SUBSCRIBER = "OperationAudit.findBySubscriber";
    public static final String QUERY_FIND_BY_SUBSCRIBER_AND_OPERATION =
            "OperationAudit.findBySubscriberAndOperation";
    public static final String QUERY_FIND_BY_SUBSCRIBER_AND_SERVICE =
            "OperationAudit.findBySubscriberAndService";
    public static final String QUERY_FIND_BY_SUBSCRIBER_AND_SERVICE_AND_DATES =
            "OperationAudit.findBySubscriberAndServiceAndDates";

    // allocationSize = 1 keeps ids aligned with SEQ_OPERATION_AUDIT_ID but costs a sequence call
    // for each audit row inserted.
    @Id
    @SequenceGenerator(
            name = "OperationAuditIdGenerator",
            sequenceName = "SEQ_OPERATION_AUDIT_ID",
            allocationSize = 1)
    @GeneratedValue(
            generator = "OperationAuditIdGenerator",
            strategy = GenerationType.SEQUENCE)
    @Column(
            name = "ID",
            nullable = false,
            precision = 20)
    private Long id;

    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "OPERATION_DATE")
    private LocalDateTime date;

    // Result and parameters are stored as LOBs with no length limit; parameters has no @Column, so
    // the provider derives its column name from the field.
    @Lob
    @Column(
            name = "RESULT",
            nullable = true)
    private String result;

    // The channel is stored by enum name, so renaming a Channel constant breaks reading rows
    // already written with the old name.
    @Enumerated(EnumType.STRING)
    @Column(
            name = "CHANNEL",
            nullable = false)
    private Channel channel;

    @Column(name = "SYSTEM")
    private String system;

    @Column(
            name = "TRANSACTION_ID",
            nullable = false)
    private String transactionId;

    @Lob
    private String parameters;

    /**
     * Related operation.
     */
    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_OP_AUDIT_OPERATION",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"
            )
    )
    private Operation operation;

    /**
     * Related subscriber.
     */
    @ManyToOne
    @JoinColumn(
            name = "SUBSCRIBER_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_OP_AUDIT_SUBSCRIBER",
                    foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"
            )
    )
    private Subscriber subscriber;

    /**
     * Related event - if one exists.
     */
    @OneToOne
    @JoinColumn(
        name = "EVENT_ID",
        referencedColumnName = "ID",
        foreignKey = @ForeignKey(
            name = "FK_OP_AUDIT_EVENT",
            foreignKeyDefinition = "FOREIGN KEY (EVENT_ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
    private Event event;

    /**
     * Transient field holding the id of the related event, not persisted.
     */
    @Transient
    private Long eventId;

    // Transient and not persisted, so the counter restarts at zero whenever the audit is reloaded
    // from the database.
    @Transient
    private int writeBehindAttempts;

    @Column(
            name = "INSTANCE_NAME"
    )
    private String instanceName;

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Sets given id for the operation audit instance.
     * @param id new id to be set for operation audit instance.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns related operation.
     * @return operation related to this audit.
     */
    public Operation getOperation() {
        return operation;
    }

    /**
     * Sets given related operation for this audit.
     * @param operation operation related to this audit.
     */
    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    /**
     * Returns related subscriber.
     * @return subscriber.
     */
    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * Sets given subscriber related to this audit.
     * @param subscriber subscriber to be related to this audit.
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Returns audit date.
     * @return audit date.
     */
    public LocalDateTime getDate() {
        return date;
    }

    /**
     * Sets audit date.
     * @param date date to be set.
     */
    public void setDate(LocalDateTime date) {
        this.date = date;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns operation result.
     * @return operation result.
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets operation result.
     * @param result result to be set.
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns channel related to this operation.
     * @return channel related to this operation.
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * Sets related channel for this operation.
     * @param channel channel related to this operation.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Returns transaction id.
     * @return transaction id.
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets transaction id for this audit.
     * @param transactionId transaction id related to this audit.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns parameters passed to operation as a string value.
     * @return string representing parameters passed to operation.
     */
    public String getParameters() {
        return parameters;
    }

    /**
     * Sets operations parameters as string value.
     * @param parameters parameters passed to operation.
     */
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public int getWriteBehindAttempts() {
        return writeBehindAttempts;
    }

    // Increments without bounds or synchronization; concurrent callers on the same instance can
    // lose updates.
    public void incrementWBA() {
        this.writeBehindAttempts++;
    }

    @Override
    public String toString() {
        // Only the operation name and subscriber MSISDN are printed, so toString does not trigger
        // loading of further associations beyond those two getters.
        return String.format("%s[id=%s, transactionId=%s, date=%s, channel=%s, system=%s, instanceName=%s, operation=%s, subscriber=%s]",
                getClass().getSimpleName(),
                id,
                transactionId,
                date,
                channel,
                system,
                instanceName,
                (null == operation ? "UNKNOWN" : operation.getName()),
                (null == subscriber ? "UNKNOWN" : subscriber.getMsisdn()));
    }
}
