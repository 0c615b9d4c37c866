package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.ParameterHolder;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

/**
 * Entity describing particular listener related to operation.
 *
 */
@Entity
@Table(name = "OPERATION_LISTENER",
        indexes = {
                @Index(
                        name = "UID_OP_LISTENER_OID_LID",
                        columnList = "OPERATION_ID, LISTENER_ID",
                        unique = true
                )
        }
)
public class OperationListener implements Comparable<OperationListener>,
        ParameterHolder<Long, OperationListenerParameter>, Serializable {

    // allocationSize = 1 makes each listener insert fetch the next SEQ_OPERATION_LISTENER_ID value
    // directly.
    @Id
    @SequenceGenerator(
            name = "OperationListenerIdGenerator",
            allocationSize = 1,
            sequenceName = "SEQ_OPERATION_LISTENER_ID")
    @GeneratedValue(
            generator = "OperationListenerIdGenerator",
            strategy = GenerationType.SEQUENCE)
    @Column(
            name = "ID",
            nullable = false,
            precision = 20)
    private Long id;

    // The Java default of true matches the column default 'T', so listeners are enabled whether
    // created in code or inserted directly into the table.
    @Convert(converter = BooleanConverter.class)
    @Column(
            name = "ENABLED",
            columnDefinition = "CHAR(1) DEFAULT 'T' NOT NULL")
    private boolean enabled = true;

    // PRIORITY is also the order column of Operation.listeners, so the list position written there
    // takes precedence over the value set here.
    @Column(
            name = "PRIORITY",
            nullable = false)
    private int priority;

    // Joins on the definition's string key LISTENER_ID rather than a numeric id; the unique index
    // allows one listener of a given definition per operation.
    @ManyToOne
    @JoinColumn(
            name = "LISTENER_ID",
            referencedColumnName = "LISTENER_ID",
            nullable = false,
            foreignKey = @ForeignKey(
                    name = "FK_OL_DICT_OPERATION_LSNR",
                    foreignKeyDefinition =
                    "FOREIGN KEY (LISTENER_ID) REFERENCES DICT_OPERATION_LISTENER (LISTENER_ID) ON DELETE CASCADE"))
    private OperationListenerDefinition listenerDefinition;

    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            nullable = false,
            foreignKey = @ForeignKey(
                    name = "FK_OL_OPERATION",
                    foreignKeyDefinition =
                    "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"))
    private Operation operation;

    @OneToMany(
            mappedBy = "listener",
            cascade = CascadeType.ALL
    )
    private List<OperationListenerParameter> configuration;

    /**
     * Basic constructor.
     */
    public OperationListener() {
    }

    /**
     * Constructor taking listener definition and operation, with empty configuration.
     *
     * @param listenerDefinition listener definition.
     * @param operation operation related to the listener.
     */
    public OperationListener(OperationListenerDefinition listenerDefinition, Operation operation) {
        // The shared empty list is copied by the delegated constructor, so the listener still gets
        // its own mutable configuration.
        this(listenerDefinition, operation, Collections.emptyList());
    }

    /**
     * Constructor taking parameters for the listener.
     *
     * @param listenerDefinition listener definition.
     * @param operation operation related to the listener.
     * @param configuration parameters for the listener.
     */
    public OperationListener(OperationListenerDefinition listenerDefinition, Operation operation,
                             Collection<OperationListenerParameter> configuration) {
        this.listenerDefinition = listenerDefinition;
        this.operation = operation;
        // The configuration is copied, so later changes to the caller's collection do not affect
        // this listener; a null collection throws here.
        this.configuration = new ArrayList<>(configuration);
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public Class<OperationListenerParameter> getParameterType() {
        return OperationListenerParameter.class;
    }

    /**
     * Returns <code>true</code> if this listener is enabled. <code>false</code> - otherwise.
     *
     * @return <code>true</code> if this listener is enabled. <code>false</code> - otherwise.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Enables/Disables the listener.
     * By default each new created listener is enabled.
     *
     * @param enabled <code>true</code> to enable the listener. <code>false</code> to disable the listener.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the priority of the listener.
     *
     * @return priority of the listener.
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * Sets the priority for the listener.
     * The higher the number - the greater priority of the listener is.
     *
     * @param priority priority for the listener.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns listener definition.
     *
     * @return listener definition.
     */
    public OperationListenerDefinition getListenerDefinition() {
        return listenerDefinition;
    }

    /**
     * Returns operation related to the listener.
     *
     * @return operation related to the listener.
     */
    public Operation getOperation() {
        return operation;
    }

    /**
     * Returns configuration for the listener.
     *
     * @return configuration for the listener.
     */
    public List<OperationListenerParameter> getConfiguration() {
        // The live list is returned, so callers that modify it change what is persisted through
        // the cascade.
        return configuration;
    }

    @Override
    public int compareTo(OperationListener other) {
        // Null is rejected explicitly to honour the Comparable contract.
        if (null == other) {
            throw new NullPointerException();
        }
        // Negated difference sorts higher priority first, for example 5 before 2. Subtraction can
        // overflow for priorities far apart, such as Integer.MAX_VALUE and a negative value, and
        // then give the wrong sign.
        return -(this.priority - other.priority);
    }

    @Override
    public String toString() {
        return String.format(
                "%s[id=%s, listenerId=%s, operation=\"%s\", enabled=%s, priority=%s]",
                getClass().getSimpleName(),
                id,
                (null == listenerDefinition ? null : listenerDefinition.getListenerId()),
                (null == operation ? null : (operation.getId() + " (" + operation.getName() + ")")),
                enabled,
                priority
        );

    }

}
