/*
 * JPA entity for one row of BALANCE: a named long value with an optional expiry, linked to one
 * Subscriber and one Service. Both links are foreign keys declared ON DELETE CASCADE, so deleting
 * the subscriber or service row in the database removes its balances. The pair of name and
 * subscriber must be unique. The id comes from sequence SEQ_BALANCE_ID one value at a time,
 * version drives optimistic locking, and @Cacheable(false) keeps the entity out of the
 * second-level cache. The Balance accessors getName and getValue map onto the balanceName and
 * balanceValue fields.
 */
package pl.fenroren.isep.model.subscriber.balance;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import pl.fenroren.isep.Balance;
import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.subscriber.Subscriber;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

/**
 * Subscriber balance class.
 *
 */
@Entity
@Table(name = "BALANCE", uniqueConstraints = {@UniqueConstraint(name = "UC_BALANCE_NAME_SUBSCRIBER", columnNames = {
        "NAME", "SUBSCRIBER_ID"})})
@Cacheable(false)
public class IsepBalance implements Balance, Identifiable<Long>, Serializable {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -5758179967380662730L;

    /**
     * {@link Long} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#id} attribute.
     */
    @Id
    @SequenceGenerator(name = "BalanceIdGenerator", allocationSize = 1, sequenceName = "SEQ_BALANCE_ID")
    @GeneratedValue(generator = "BalanceIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    /**
     * {@link String} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#balanceName} attribute.
     */
    @Column(name = "NAME", nullable = false)
    private String balanceName;

    /**
     * {@link long} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#balanceValue} attribute.
     */
    @Column(name = "VALUE")
    private long balanceValue;

    /**
     * {@link LocalDateTime} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#expiryDate} attribute.
     */
    @Column(name = "EXPIRY_DATE")
    @Convert(converter = LocalDateTimeConverter.class)
    private LocalDateTime expiryDate;

    /**
     * {@link Service} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#service} attribute.
     */
    @ManyToOne
    @JoinColumn(name = "SERVICE_ID", referencedColumnName = "ID",
            foreignKey = @ForeignKey(name = "FK_BALANCE_SERVICE", foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"))
    private Service service;

    /**
     * {@link Subscriber} {@link pl.fenroren.isep.model.subscriber.balance.IsepBalance#subscriber} attribute.
     */
    @ManyToOne
    @JoinColumn(name = "SUBSCRIBER_ID", referencedColumnName = "ID", foreignKey = @ForeignKey(
            name = "FK_BALANCE_SUBSCRIBER", foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"))
    private Subscriber subscriber;

    /**
     * Entity version for optimistic locking.
     */
    @Version
    private long version;

    // Null on a new instance until the provider takes a value from SEQ_BALANCE_ID at persist.
    @Override
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getName() {
        return this.balanceName;
    }

    // NAME is not nullable, and reusing a name the same subscriber already has breaks
    // UC_BALANCE_NAME_SUBSCRIBER at flush.
    public void setName(final String name) {
        this.balanceName = name;
    }

    public Service getService() {
        return service;
    }

    // The many-to-one declares no cascade, so the Service given here must already be persisted.
    public void setService(final Service service) {
        this.service = service;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    // No cascade is declared, so the Subscriber must already be persisted; it also scopes the
    // name's uniqueness.
    public void setSubscriber(final Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public LocalDateTime getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(final LocalDateTime expiryDate) {
        this.expiryDate = expiryDate;
    }

    // Returns 0 on a new instance whose value was never set.
    public long getValue() {
        return balanceValue;
    }

    // The boxed argument is unboxed into the primitive field, so passing null throws
    // NullPointerException.
    public void setValue(final Long balanceValue) {
        this.balanceValue = balanceValue;
    }

    public long getVersion() {
        return version;
    }

    // The provider checks and increments this on each update; a value that no longer matches the
    // row makes the update fail with an optimistic lock exception.
    public void setVersion(final long version) {
        this.version = version;
    }

    public String getOwner() {
        // Throws NullPointerException when no subscriber is set.
        return subscriber.getMsisdn();
    }
}
