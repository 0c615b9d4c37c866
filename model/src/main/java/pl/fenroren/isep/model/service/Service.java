/*
 * Maps a row of SERVICE: a uniquely named service with a type and a description, plus the
 * parameters and operations it owns. Three join tables list the operators and tariff plans allowed
 * to use it and the services it excludes. Named queries look services up by name or tariff plan
 * name, count whether an operator or tariff plan is linked, and find which excluded services a
 * subscriber already subscribes to, once in JPQL and once in native SQL. Collection getters create
 * empty lists on first access, so the add methods can append without null checks.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.Operator;
import pl.fenroren.isep.model.ParameterHolder;
import pl.fenroren.isep.model.subscriber.TariffPlan;

/**
 * JPA representation of a service.
 */
@Entity
@Table(
        name = "SERVICE",
        uniqueConstraints = @UniqueConstraint(
                name = "UC_SERVICE_NAME",
                columnNames = { "NAME" }
        )
)
@NamedQueries({
        // The name lookup matches at most one row, because UC_SERVICE_NAME makes NAME unique. The
        // two "allowed" queries return a COUNT over the join table, so 0 means not linked and any
        // positive value means linked. The exclusive-services query returns those entries of this
        // service's exclusion list that the subscriber already has a Subscription to; if service 5
        // excludes 7 and 9 and the subscriber holds only 9, the result is service 9.
        @NamedQuery(
                name = Service.QRY_FIND_BY_NAME,
                query = "SELECT s FROM Service s WHERE s.name=:name"
        ),
        @NamedQuery(
                name = Service.QRY_IS_OPERATOR_ALLOWED,
                query = "SELECT COUNT(o) FROM Service svc JOIN svc.allowedOperators o WHERE svc.id=:serviceId AND o.operator=:operator"
        ),
        @NamedQuery(
                name = Service.QRY_FIND_ALLOWED_OPERATORS_IN_SERVICE,
                query = "SELECT o FROM Service svc JOIN svc.allowedOperators o WHERE svc.id=:serviceId"
        ),
        @NamedQuery(
                name = Service.QRY_IS_TARIFF_PLAN_ALLOWED,
                query = "SELECT COUNT(tp) FROM Service svc JOIN svc.allowedTariffPlans tp WHERE svc.id=:serviceId AND tp.tariffPlanId=:tariffPlanId"
        ),
        @NamedQuery(
                name = Service.QRY_FIND_BY_TARIFF_PLAN_NAME,
                query = "SELECT svc FROM Service svc JOIN svc.allowedTariffPlans tp WHERE tp.tariffName=:tariffName"
        ),
        @NamedQuery(
                name = Service.QRY_FIND_EXCLUSIVE_SERVICES,
                query = "SELECT e FROM Service svc JOIN svc.exclusiveServices e WHERE svc.id=:serviceId AND EXISTS (SELECT 1 FROM Subscription s WHERE s.subscriber.id=:subscriberId AND s.service.id IN (e.id))"
        )
})
@NamedNativeQueries({
    // The inner select joins the subscriber's Subscription rows (?2) to the SERVICE_EXCLUSION rows
    // of service ?1 on the excluded service id, and the outer join then loads the full SERVICE
    // rows as Service entities. If the subscriber has several Subscription rows for the same
    // excluded service, that service comes back once per row, whereas the JPQL version uses
    // EXISTS.
    @NamedNativeQuery(
        name = Service.QRY_FIND_EXCLUSIVE_SERVICES_NATIVE,
        query = "SELECT\n" +
                "  svc.*\n" +
                "FROM\n" +
                "  Service svc\n" +
                "  JOIN (\n" +
                "    SELECT\n" +
                "      sex.EXCLUSIVE_SERVICE_ID\n" +
                "    FROM\n" +
                "      Subscription sub\n" +
                "      JOIN SERVICE_EXCLUSION sex ON sub.SERVICE_ID = sex.EXCLUSIVE_SERVICE_ID\n" +
                "    WHERE\n" +
                "      sex.SERVICE_ID = ?1 AND sub.SUBSCRIBER_ID = ?2\n" +
                "  ) t ON t.EXCLUSIVE_SERVICE_ID = svc.ID\n",
        resultClass = Service.class
    )
})
public class Service implements ParameterHolder<Long, ServiceParameter>, Serializable {

    // These constants are both the names in the annotations above and the keys callers use to
    // create the queries, so renaming one changes both at once.
    public static final String QRY_FIND_BY_NAME = "Service.findByName";
    public static final String QRY_FIND_BY_TARIFF_PLAN_NAME = "Service.findByTariffPlanName";
    public static final String QRY_FIND_EXCLUSIVE_SERVICES = "Service.findExclusiveServices";
    public static final String QRY_FIND_EXCLUSIVE_SERVICES_NATIVE = "Service.findExclusiveServicesNative";
    public static final String QRY_IS_OPERATOR_ALLOWED = "Service.isOperatorAllowedInService";
    public static final String QRY_FIND_ALLOWED_OPERATORS_IN_SERVICE = "Service.findAllowedOperatorsInService";
    public static final String QRY_IS_TARIFF_PLAN_ALLOWED = "Service.isTariffPlanAllowedInService";
    private static final long serialVersionUID = 1L;

    // Values come from SEQ_SERVICE_ID one at a time. setId below can also assign the value
    // directly.
    @Id
    @SequenceGenerator(name = "ServiceIdGenerator", allocationSize = 1, sequenceName = "SEQ_SERVICE_ID")
    @GeneratedValue(generator = "ServiceIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    // Required, at most 255 characters, and unique through UC_SERVICE_NAME.
    @Column(name = "NAME", nullable = false, length = 255)
    private String name;

    // The enum is stored by constant name, so reordering Type leaves stored rows valid, while
    // renaming a constant leaves existing rows with names that no longer match. The column allows
    // null.
    @Enumerated(EnumType.STRING)
    @Column(name = "TYPE")
    private Type type;

    // Mapped as a large object, so the text is not bound by a VARCHAR length.
    @Lob
    @Column(name = "DESCRIPTION")
    private String description;

    // Both lists are mapped by the service field of the child entity, which writes SERVICE_ID.
    // With CascadeType.ALL, persisting, merging or removing a Service applies the same operation
    // to its parameters and operations.
    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    private List<ServiceParameter> parameters;

    @OneToMany(mappedBy = "service", cascade = CascadeType.ALL)
    private List<Operation> operations;

    // Service owns this join table, since there is no mappedBy, so adding to or removing from this
    // list changes SERVICE_OPERATOR rows on flush. The inverse side joins on the OPERATOR column
    // of DICT_OPERATOR.
    @ManyToMany
    @JoinTable(
            name = "SERVICE_OPERATOR",
            joinColumns = @JoinColumn(
                    name = "SERVICE_ID",
                    referencedColumnName = "ID"
            ),
            inverseJoinColumns = @JoinColumn(
                    name = "OPERATOR",
                    referencedColumnName = "OPERATOR"
            ),
            foreignKey = @ForeignKey(
                    name = "FK_SO_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
            ),
            inverseForeignKey = @ForeignKey(
                    name = "FK_SO_DICT_OPERATOR",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATOR) REFERENCES DICT_OPERATOR (OPERATOR) ON DELETE CASCADE"
            )
    )
    private List<Operator> allowedOperators;

    // Also owned by Service. The inverse column is TARIFF_PLAN_ID of DICT_TARIFF_PLAN, which the
    // named queries reach as tp.tariffPlanId and tp.tariffName.
    @ManyToMany
    @JoinTable(
            name = "SERVICE_TARIFF_PLAN",
            joinColumns = @JoinColumn(
                    name = "SERVICE_ID",
                    referencedColumnName = "ID"
            ),
            inverseJoinColumns = @JoinColumn(
                    name = "TARIFF_PLAN_ID",
                    referencedColumnName = "TARIFF_PLAN_ID"
            ),
            foreignKey = @ForeignKey(
                    name = "FK_STP_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
            ),
            inverseForeignKey = @ForeignKey(
                    name = "FK_STP_DICT_TARIFF_PLAN",
                    foreignKeyDefinition = "FOREIGN KEY (TARIFF_PLAN_ID) REFERENCES DICT_TARIFF_PLAN (TARIFF_PLAN_ID) ON DELETE CASCADE")
    )
    private List<TariffPlan> allowedTariffPlans;

    // This self-join is stored in one direction only: adding B to A's list writes the row (A, B),
    // and B's own list stays empty unless A is added to it as well.
    @ManyToMany
    @JoinTable(
            name = "SERVICE_EXCLUSION",
            joinColumns = @JoinColumn(
                    name = "SERVICE_ID",
                    referencedColumnName = "ID"
            ),
            inverseJoinColumns = @JoinColumn(
                    name = "EXCLUSIVE_SERVICE_ID",
                    referencedColumnName = "ID"
            ),
            foreignKey = @ForeignKey(
                    name = "FK_SE_SERVICE",
                    foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
            ),
            inverseForeignKey = @ForeignKey(
                    name = "FK_SE_SERVICE_EXCLUSIVE",
                    foreignKeyDefinition = "FOREIGN KEY (EXCLUSIVE_SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
            )
    )
    private List<Service> exclusiveServices;

    public Service() {
    }

    // Type and description stay null, and id is set later by the sequence.
    public Service(String name) {
        this.name = name;
    }

    public Service(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Class<ServiceParameter> getParameterType() {
        return ServiceParameter.class;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ServiceParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    // Null is rejected, so this setter can never put the field back to null. The given list is
    // stored as is and becomes the live collection.
    public void setParameters(List<ServiceParameter> parameters) throws IllegalArgumentException {
        if (null == parameters) {
            throw new IllegalArgumentException("parameters argument cannot be null");
        }
        this.parameters = parameters;
    }

    // Appends without a duplicate check and leaves the parameter's own service field alone. That
    // field writes SERVICE_ID, and ServiceParameter refuses to persist while it is unset.
    public void addParameter(ServiceParameter parameter) throws IllegalArgumentException {
        if (null == parameter) {
            throw new IllegalArgumentException("parameter argument cannot be null");
        }
        getParameters().add(parameter);
    }

    public List<Operation> getOperations() {
        if (operations == null) {
            operations = new ArrayList<>();
        }
        return operations;
    }

    public void setOperations(List<Operation> operations) {
        this.operations = operations;
    }

    // Duplicates are skipped by Operation.equals. There is no null check, so a null argument is
    // appended once and later nulls are skipped by contains.
    public void addOperation(Operation operation) {
        if (!getOperations().contains(operation)) {
            getOperations().add(operation);
        }
    }

    public List<Operator> getAllowedOperators() {
        if (null == allowedOperators) {
            allowedOperators = new ArrayList<>();
        }
        return allowedOperators;
    }

    public void setAllowedOperators(List<Operator> allowedOperators) {
        this.allowedOperators = allowedOperators;
    }

    // Rejects null and skips an operator already present by equals.
    public void addAllowedOperator(Operator operator) {
        if (null == operator) {
            throw new IllegalArgumentException("operator argument cannot be null");
        }

        if (!getAllowedOperators().contains(operator)) {
            getAllowedOperators().add(operator);
        }
    }

    public List<TariffPlan> getAllowedTariffPlans() {
        if (null == allowedTariffPlans) {
            allowedTariffPlans = new ArrayList<>();
        }
        return allowedTariffPlans;
    }

    public void setAllowedTariffPlans(List<TariffPlan> allowedTariffPlans) {
        this.allowedTariffPlans = allowedTariffPlans;
    }

    // Rejects null but checks nothing else, so adding the same plan twice leaves two entries in
    // the list.
    public void addAllowedTariffPlan(TariffPlan tariffPlan) {
        if (null == tariffPlan) {
            throw new IllegalArgumentException("Tariff plan cannot be null");
        }
        getAllowedTariffPlans().add(tariffPlan);
    }

    public List<Service> getExclusiveServices() {
        if (null == exclusiveServices) {
            exclusiveServices = new ArrayList<>();
        }
        return exclusiveServices;
    }

    public void setExclusiveServices(List<Service> exclusiveServices) {
        this.exclusiveServices = exclusiveServices;
    }

    // Rejects null and skips a service already present by equals.
    public void addExclusiveService(Service service) {
        if (null == service) {
            throw new IllegalArgumentException("Excluding service cannot be null");
        }
        if (!getExclusiveServices().contains(service)) {
            getExclusiveServices().add(service);
        }
    }

    @Override
    public String toString() {
        // MessageFormat formats the Long id as a locale-aware number, so an id of 1234 prints as
        // "Service[id=1,234, name=...]" under an English locale. getSimpleName gives the runtime
        // class name.
        return MessageFormat.format("{0}[id={1}, name={2}]", getClass().getSimpleName(), id, name);
    }

    // The constants are persisted by name through EnumType.STRING.
    public enum Type {

        DISPOSABLE, CYCLIC, TEMPORARY, MULTIPLE

    }

}
