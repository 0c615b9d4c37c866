package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.ParameterHolder;
import pl.fenroren.isep.model.service.logic.BusinessLogicRevision;

/**
 * Domain object representing particular service operation.
 */
@Entity
@Table(name = "OPERATION")
@NamedQueries({
        // The first query navigates from Service through its operations collection, so it relies
        // on Service mapping an "operations" association; an operation reachable only through
        // SERVICE_ID but absent from that collection is not returned.
        @NamedQuery(name = Operation.QRY_FIND_BY_SERVICE,
                query = "SELECT o FROM Service s JOIN s.operations o WHERE s=:service"),
        @NamedQuery(name = Operation.QRY_FIND_BY_SERVICE_AND_OPERATION_NAME,
                query = "SELECT o FROM Service s JOIN s.operations o " +
                        "WHERE s.name=:serviceName AND o.name=:operationName"),
        @NamedQuery(name = Operation.QRY_FIND_BY_NAME,
                query = "SELECT o FROM Operation o WHERE o.name=:operationName") })
public class Operation implements ParameterHolder<Long, OperationParameter>, Serializable {

    // Query name constants are shared by the annotations and by callers, so renaming one side
    // alone breaks lookup at runtime rather than at compile time.
    public static final String QRY_FIND_BY_SERVICE = "Operation.findByService";
    public static final String QRY_FIND_BY_SERVICE_AND_OPERATION_NAME =
            "Operation.findByServiceAndOperationName";
    public static final String QRY_FIND_BY_NAME = "Operation.findByName";

    private static final long serialVersionUID = 7293899131419908304L;

    // allocationSize = 1 makes every insert fetch the next value from SEQ_OPERATION_ID, keeping
    // generated ids equal to the sequence values at the cost of a round trip per row.
    @Id
    @SequenceGenerator(
            name = "OperationIdGenerator",
            allocationSize = 1,
            sequenceName = "SEQ_OPERATION_ID")
    @GeneratedValue(
            generator = "OperationIdGenerator",
            strategy = GenerationType.SEQUENCE)
    @Column(
            name = "ID",
            nullable = false,
            precision = 20)
    private Long id;

    @Column(
            name = "NAME",
            nullable = false,
            length = 255)
    private String name;

    @Lob
    @Column(name = "DESCRIPTION")
    private String description;

    // Parent is optional; the database cascade deletes child operations together with their parent
    // row, outside of any JPA lifecycle callbacks.
    @ManyToOne
    @JoinColumn(
            name = "PARENT_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_OPERATION_OPERATION",
                    foreignKeyDefinition = "FOREIGN KEY (PARENT_ID) " +
                            "REFERENCES OPERATION (ID) " +
                            "ON DELETE CASCADE"))
    private Operation parent;

    // The database also removes operations when their service row is deleted, so entities still
    // held in memory may refer to rows that no longer exist.
    @ManyToOne
    @JoinColumn(
            name = "SERVICE_ID",
            referencedColumnName = "ID",
            nullable = false,
            foreignKey = @ForeignKey(
                    name = "FK_OPERATION_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) " +
                            "REFERENCES SERVICE (ID) " +
                            "ON DELETE CASCADE"))
    private Service service;

    // Parameters, validators and listeners are all fetched eagerly, so loading one operation also
    // loads these three collections.
    @OneToMany(
            mappedBy = "operation",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER)
    private List<OperationParameter> parameters;

    // With @OrderColumn the list position is written to PRIORITY, so reordering this list rewrites
    // the priorities stored for the validators.
    @OneToMany(
            mappedBy = "operation",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER)
    @OrderColumn(name = "PRIORITY")
    private List<OperationValidator> validators;

    // Same as validators: list position is persisted as PRIORITY, which overrides any value set
    // through OperationListener.setPriority when the list is flushed.
    @OneToMany(
            mappedBy = "operation",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER)
    @OrderColumn(name = "PRIORITY")
    private List<OperationListener> listeners;

    // Revisions and responses are lazily loaded and cascade only persist and remove; merging an
    // operation does not merge changed revisions or responses.
    @OneToMany(
            mappedBy = "operation",
            cascade = {CascadeType.REMOVE, CascadeType.PERSIST})
    private List<BusinessLogicRevision> revisions;

    @OneToMany(
            mappedBy = "operation",
            cascade = {CascadeType.REMOVE, CascadeType.PERSIST})
    private List<OperationResponse> responses;

    /**
     * Basic constructor.
     */
    public Operation() {
    }

    /**
     * Constructs new operation for given service.
     * @param service parent service.
     */
    public Operation(Service service) {
        this.service = service;
    }

    /**
     * Constructs new operation for given service with given name.
     * @param service parent service.
     * @param name name of the operation.
     */
    public Operation(Service service, String name) {
        this(service);
        this.name = name;
    }

    /**
     * Constructs new operation for given service with given name and description.
     * @param service parent service.
     * @param name name of the operation.
     * @param description description of the operation.
     */
    public Operation(Service service, String name, String description) {
        this(service, name);
        this.description = description;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Sets given id of the operation.
     * @param id id specified.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Class<OperationParameter> getParameterType() {
        return OperationParameter.class;
    }

    /**
     * Returns parent operation if it exists.
     * @return parent operation.
     */
    public Operation getParent() {
        return parent;
    }

    /**
     * Sets given parent operation - (if one exists).
     * @param parent parent operation.
     */
    public void setParent(Operation parent) {
        this.parent = parent;
    }

    /**
     * Returns name of the operation.
     * @return operation's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets given name for the operation.
     * @param name new name of the operation.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns description of the operation.
     * @return operations description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets given description for the operation.
     * @param description new description for the operation.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns service related to this operation.
     * @return related service.
     */
    public Service getService() {
        return service;
    }

    /**
     * Sets related service for this operation.
     * @param service service to be set to this operation.
     */
    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Returns list of business logic revisions added to this operation.
     * @return list of business logic entities.
     */
    public List<BusinessLogicRevision> getRevisions() {
        // Lazy creation means the getter never returns null, so add methods can rely on it; a
        // freshly loaded entity has its collection supplied by the provider instead.
        if (null == revisions) {
            revisions = new ArrayList<>();
        }
        return revisions;
    }

    /**
     * Sets given list of business logic revisions.
     * @param businessLogicRevisions business logic revisions to be set.
     */
    public void setRevisions(List<BusinessLogicRevision> businessLogicRevisions) {
        this.revisions = businessLogicRevisions;
    }

    /**
     * Adds given business logic revision to this operation.
     * @param revision business logic revision to be added.
     * @throws IllegalArgumentException if <code>revision</code> is null.
     */
    public void addRevision(BusinessLogicRevision revision) throws IllegalArgumentException {
        if (null == revision) {
            throw new IllegalArgumentException("Revision cannot be null");
        }
        // contains uses equals of the element type, so duplicates are skipped only as far as that
        // equals recognises them; otherwise every call appends.
        if (!getRevisions().contains(revision)) {
            getRevisions().add(revision);
        }
    }

    /**
     * Returns list of parameters for this operation.
     * @return list of parameters for this operation.
     */
    public List<OperationParameter> getParameters() {
        if (null == parameters) {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    /**
     * Sets list of parameters for this operation.
     * @param parameters list of parameters for this operation.
     * @throws IllegalArgumentException - if <code>parameters</code> argument is null.
     */
    public void setParameters(List<OperationParameter> parameters) {
        // Unlike the other setters, a null list is rejected here; setRevisions, setValidators and
        // setResponses accept null and the getters then replace it with an empty list.
        if (null == parameters) {
            throw new IllegalArgumentException("parameters argument cannot be null");
        }
        this.parameters = parameters;
    }

    /**
     * Adds given parameter to this operation.
     * @param parameter Operation parameter.
     * @throws IllegalArgumentException - if <code>parameter</code> argument is null.
     */
    public void addParameter(OperationParameter parameter) throws IllegalArgumentException {
        if (parameter == null) {
            throw new IllegalArgumentException("parameter argument cannot be null");
        }
        // No duplicate check is made, so the same parameter can be added twice.
        getParameters().add(parameter);
    }

    /**
     * Finds and returns default business logic revision for this operation.
     * @return default business logic revision. If this operation does not have any default logic, <code>null</code>
     * is returned.
     * @throws IllegalStateException if there are at least two revisions marked as default.
     *
     */
    public BusinessLogicRevision getDefaultLogic() {
        // The revisions are scanned twice: once to count defaults so that more than one can be
        // reported as an error, and again to fetch the single match.
        long defaultRevisionCount = getRevisions().stream()
                .filter(BusinessLogicRevision::isDefaultRevision)
                .count();
        if (defaultRevisionCount == 0) {
            return null;
        }
        if (defaultRevisionCount > 1) {
            throw new IllegalStateException("Multiple business logic revisions are marked as default for operation " +
                    getName());
        }
        // get() cannot fail here because the count above was exactly one.
        return getRevisions().stream()
                .filter(BusinessLogicRevision::isDefaultRevision)
                .findFirst()
                .get();
    }

    /**
     * @deprecated Default logic for operation is deduced from revisions - see {@link #getDefaultLogic()}.
     * @param defaultLogic - deprecated
     * @throws UnsupportedOperationException always - default logic is deduced from {@link #getRevisions()}.
     */
    @Deprecated
    public void setDefaultLogic(BusinessLogicRevision defaultLogic) {
        // Kept only for binary compatibility of callers; the default is always derived from
        // revision flags, so any call fails.
        throw new UnsupportedOperationException();
    }

    /**
     * Return list of validators related to this operation.
     * @return list of validators related to this operation.
     */
    public List<OperationValidator> getValidators() {
        if (null == validators) {
            validators = new ArrayList<>();
        }
        return validators;
    }

    /**
     * Sets list of given validators for this operation.
     * @param validators list of validators.
     */
    public void setValidators(List<OperationValidator> validators) {
        this.validators = validators;
    }

    /**
     * Adds given validator to this operation.
     * @param validator validator to be added
     * @throws IllegalArgumentException - if <code>validator</code> is null.
     */
    public void addValidator(OperationValidator validator) {
        if (null == validator) {
            throw new IllegalArgumentException("Validator cannot be null");
        }
        if (!getValidators().contains(validator)) {
            getValidators().add(validator);
        }
    }

    /**
     * Returns list of listeners related to this operation.
     * @return list of listeners related to this operation.
     */
    public List<OperationListener> getListeners() {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    /**
     * Adds given listener to the operation.
     * @param listener listener specified for the operation.
     * @throws IllegalArgumentException - if <code>listener</code> is null.
     */
    public void addListener(OperationListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        if (!getListeners().contains(listener)) {
            getListeners().add(listener);
        }
    }

    /**
     * Returns list of responses produced by operation.
     * @return list of responses produced by operation.
     */
    public List<OperationResponse> getResponses() {
        if (null == responses) {
            responses = new ArrayList<OperationResponse>();
        }
        return responses;
    }

    /**
     * Sets list of responses generated by operation.
     * @param responses list of response generated by operation.
     */
    public void setResponses(List<OperationResponse> responses) {
        this.responses = responses;
    }

    /**
     * Adds given response to list of responses generated by operation.
     * @param response response generated by operation.
     * @throws IllegalArgumentException - if <code>response</code> is null.
     */
    public void addResponse(OperationResponse response) {
        if (null == response) {
            throw new IllegalArgumentException("Response cannot be null");
        }
        if (!getResponses().contains(response)) {
            getResponses().add(response);
        }
    }

    // MessageFormat formats a numeric id with grouping, so an id of 12345 prints as "12,345" in
    // the default locale.
    @Override
    public String toString() {
        return MessageFormat.format("{0}[id={1}, name={2}, description={3}]",
                getClass().getSimpleName(), id, name, description);
    }

}
