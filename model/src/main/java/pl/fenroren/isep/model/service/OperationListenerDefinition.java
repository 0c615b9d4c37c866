package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.ParameterInfo;

/**
 * Describes particular operation listener.
 */
@Entity
@Table(name = "DICT_OPERATION_LISTENER")
public class OperationListenerDefinition implements Identifiable<String>, Serializable {

    /**
     * The listener id is the natural primary key, so it must be chosen by the caller; it is not
     * generated.
     */
    @Id
    @Column(
            name = "LISTENER_ID",
            length = 255)
    protected String listenerId;

    @Lob
    @Column(name = "DESCRIPTION")
    protected String description;

    /**
     * Parameter infos are value objects stored in their own table and removed with the definition
     * row by the database cascade.
     */
    @ElementCollection
    @CollectionTable(
            name = "DICT_OPERATION_LSNR_PARAMETER",
            joinColumns = {
                    @JoinColumn(
                            name = "LISTENER_ID",
                            referencedColumnName = "LISTENER_ID",
                            nullable = false)
            },
            foreignKey = @ForeignKey(
                    name = "FK_DOLP_DICT_OPERATION_LISTENER",
                    foreignKeyDefinition =
                            "FOREIGN KEY (LISTENER_ID) REFERENCES DICT_OPERATION_LISTENER (LISTENER_ID) ON DELETE CASCADE"
            ),
            uniqueConstraints = {
                    @UniqueConstraint(
                            name = "UC_DOLP_LISTENER_PARAMETER",
                            columnNames = { "LISTENER_ID", "PARAMETER_ID" }
                    )
            }
    )
    protected Set<ParameterInfo> listenerParameters;

    /**
     * Basic constructor.
     */
    public OperationListenerDefinition() {

    }

    /**
     * Constructs new instance with specified <code>listenerId</code> and no description.
     *  @param listenerId id of the listener.
     */
    public OperationListenerDefinition(String listenerId) {
        this.listenerId = listenerId;
    }

    /**
     * Constructs new instance with specified <code>listenerId</code> and specified <code>description</code>.
     *
     * @param listenerId id of the listener.
     * @param description description of the listener.
     */
    public OperationListenerDefinition(final String listenerId, final String description) {
        this(listenerId);
        this.description = description;
    }


    /**
     * Constructs new instance with specified <code>listenerId</code> and specified <code>description</code>.
     *
     * @param listenerId id of the listener.
     * @param description description of the listener.
     * @param listenerParameters set of parameters for this listener.
     */
    public OperationListenerDefinition(final String listenerId,
                                       final String description,
                                       final Set<ParameterInfo> listenerParameters) {
        this(listenerId, description);
        // The given set is copied, so later changes to the caller's set are not seen; passing null
        // throws here.
        this.listenerParameters = new HashSet<>(listenerParameters);
    }

    @Override
    public String getId() {
        // The identifier required by Identifiable is the listener id itself.
        return getListenerId();
    }

    /**
     * Returns id of the listener.
     *
     * @return id of the listener.
     */
    public String getListenerId() {
        return listenerId;
    }

    /**
     * Returns description of this listener.
     *
     * @return description of this listener.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description for this listener.
     *
     * @param description new description for this listener.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns parameters for this listener.
     *
     * @return parameters for this listener.
     */
    public Set<ParameterInfo> getListenerParameters() {
        // Returns a live mutable set, created on demand so callers never receive null.
        if (null == listenerParameters) {
            listenerParameters = new HashSet<>();
        }
        return listenerParameters;
    }
}
