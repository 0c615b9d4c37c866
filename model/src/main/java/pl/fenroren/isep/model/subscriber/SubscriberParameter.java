/*
 * Parameter entity tied to one Subscriber, built on BaseParameter with a converter and an optional
 * name and value. Its lifecycle check rejects any persist, update or load while the subscriber is
 * unset.
 */
package pl.fenroren.isep.model.subscriber;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * Rows of this subclass carry the discriminator value SUBSCRIBER.
 */
@Entity
@DiscriminatorValue(value = "SUBSCRIBER")
public class SubscriberParameter extends BaseParameter {
    /**
     * Owning side of Subscriber.parameters, a list that is not written itself; the foreign key is
     * declared ON DELETE CASCADE toward SUBSCRIBER.
     */
    @ManyToOne
    @JoinColumn(name = "SUBSCRIBER_ID",
                    referencedColumnName = "ID",
                    foreignKey = @ForeignKey(name = "FK_PARAMETER_SUBSCRIBER", foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"))
    private Subscriber subscriber;

    public SubscriberParameter() {
    }

    public SubscriberParameter(Subscriber subscriber, Converter converter) {
        super(converter);
        this.subscriber = subscriber;
    }

    public SubscriberParameter(Subscriber subscriber, Converter converter, String name, Object value) {
        super(converter, name, value);
        this.subscriber = subscriber;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Runs before insert, before update and after load, and throws IllegalStateException when no
     * subscriber is set, which aborts that operation.
     */
    @PrePersist
    @PreUpdate
    @PostLoad
    protected void assertSubscriber() {
        if (null == this.subscriber) {
            throw new IllegalStateException("Subscriber is not set");
        }
    }
}
