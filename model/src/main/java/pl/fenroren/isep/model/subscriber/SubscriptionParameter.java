package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * Class providing an implementation of a {@link SubscriptionParameter} entity.
 * <p>
 * The entity represents a parameter of a {@link Subscription}
 */
@Entity
@DiscriminatorValue("SUBSCRIPTION")
public class SubscriptionParameter extends BaseParameter implements Serializable {

    /**
     * This is the owning side of Subscription.parameters. The database's ON DELETE CASCADE removes
     * parameter rows when their SUBSCRIPTION row is deleted.
     */
    @ManyToOne
    @JoinColumn(name = "SUBSCRIPTION_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_PARAMETER_SUBSCRIPTION",
                    foreignKeyDefinition = "FOREIGN KEY (SUBSCRIPTION_ID) REFERENCES SUBSCRIPTION (ID) ON DELETE CASCADE"))
    private Subscription subscription;

    /**
     * Creates a new instance without a {@link Subscription} and {@link Converter}.
     */
    public SubscriptionParameter() {
        // this constructor is required from JPA
    }

    /**
     * Creates a new instance.
     *
     * @param subscription the {@link Subscription} the parameter refers to
     * @param converter    converter instance to convert both input and output value to byte array or string and the other way around
     */
    public SubscriptionParameter(Subscription subscription, Converter converter) {
        // Without this back-reference the parameter cannot be persisted, because
        // assertSubscription rejects a null subscription on insert and update.
        super(converter);
        this.subscription = subscription;
    }

    /**
     * Creates a new instance.
     *
     * @param subscription the {@link Subscription} the parameter refers to
     * @param converter    converter instance to convert both input and output value to byte array or string and the other way around
     * @param name         name of the parameter
     * @param value        value of the parameter
     */
    public SubscriptionParameter(Subscription subscription, Converter converter, String name, Object value) {
        super(converter, name, value);
        this.subscription = subscription;
    }

    /**
     * Gets the {@link Subscription}.
     *
     * @return the {@link Subscription}, might be <code>null</code>
     */
    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Sets the {@link Subscription}
     *
     * @param subscription the {@link Subscription}, might be <code>null</code>
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints only the subscription id rather than the whole Subscription. This avoids a null
        // dereference when the subscription is unset and keeps the output short.
        return String.format("%s[id=%s, subscriptionId=%s, name=%s, value=%s, script=%s, auditable=%s]", getClass().getSimpleName(), id, subscription == null ? null : subscription.getId(), name, value, script, auditable);
    }

    /**
     * Pre persist and pre update method.
     * <p>
     * It does the following:
     * <ul>
     *     <li>Asserts if the {@link #subscription} is <code>null</code> and throws an exception</li>
     * </ul>
     *
     * @throws IllegalStateException if {@link #subscription} is <code>null</code>
     */
    @PrePersist
    @PreUpdate
    protected void assertSubscription() {
        // Runs before both insert and update, so a parameter can never be written without its
        // owning subscription. Clearing the subscription on a managed parameter makes the next
        // flush fail.
        if (null == subscription) {
            throw new IllegalStateException("Subscription is not set");
        }
    }

}
