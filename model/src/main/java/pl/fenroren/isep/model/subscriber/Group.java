/*
 * JPA entity for a group of subscriptions that also holds a list of typed parameters. The group is
 * the owning side of the SUBSCRIPTION_GROUP join table. It is the inverse side of
 * GroupParameter.group, so a parameter belongs to the group only once its own group field is set.
 * Both collection getters create an empty list on first access, which lets addSubscription and
 * addParameter append without null checks.
 */
package pl.fenroren.isep.model.subscriber;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

/**
 * Group of subscriptions with its own status and parameters, persisted in table "GROUP" (quoted,
 * as GROUP is an SQL keyword) with an index on STATUS.
 */
@Entity
@NamedQueries(value =
{
    @NamedQuery(name = Group.QRY_FIND_ALL_FOR_SUBSCRIPTION,
            query = "SELECT g FROM Group g JOIN g.subscriptions s WHERE s = :subscription") } )
@Table(name = "\"GROUP\"", indexes =
{ @Index(name = "IDX_GROUP_STATUS", columnList = "STATUS") })
public class Group implements Identifiable<Long> {
    // Name of the named query above, which joins each group to its subscriptions and returns the
    // groups that contain the bound subscription.
    public static final String QRY_FIND_ALL_FOR_SUBSCRIPTION = "Group.findAllGroupsForSubscription";

    public enum Status {
        ACTIVE, INACTIVE, SUSPENDED, PENDING
    }

    // With allocationSize 1, each persisted group takes the next SEQ_GROUP_ID value directly, with
    // no block of ids held in memory.
    @Id
    @SequenceGenerator(name = "GroupIdGenerator",
                       allocationSize = 1,
                       sequenceName = "SEQ_GROUP_ID")
    @GeneratedValue(generator = "GroupIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false,  precision = 20)
    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Stored as the constant name, so renaming a Status constant leaves existing rows holding a
    // name that no longer maps to any constant.
    @Enumerated(EnumType.STRING)
    @Column(name = "STATUS", nullable = false)
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "CREATED")
    private LocalDateTime created;

    public LocalDateTime getCreated() {
        return created;
    }

    public void setCreated(LocalDateTime created) {
        this.created = created;
    }

    // Loaded eagerly with the group. The join table's unique constraint allows one row per group
    // and subscription pair, and both foreign keys are declared ON DELETE CASCADE, so deleting
    // either side removes its join rows.
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "SUBSCRIPTION_GROUP",
               joinColumns = @JoinColumn(name = "GROUP_ID"),
               inverseJoinColumns = @JoinColumn(name = "SUBSCRIPTION_ID"),
               foreignKey = @ForeignKey(name = "FK_SG_GROUP_ID", foreignKeyDefinition = "FOREIGN KEY (GROUP_ID) REFERENCES \"GROUP\" (ID) ON DELETE CASCADE"),
               inverseForeignKey = @ForeignKey(name = "FK_SG_S10N_ID", foreignKeyDefinition = "FOREIGN KEY (SUBSCRIPTION_ID) REFERENCES SUBSCRIPTION (ID) ON DELETE CASCADE"),
               uniqueConstraints = @UniqueConstraint(name = "UC_SG_GROUP_ID_S10N_ID", columnNames =
                { "GROUP_ID", "SUBSCRIPTION_ID" }),
               indexes =
               { @Index(name = "IDX_SG_GROUP_ID", columnList = "GROUP_ID"), @Index(name = "IDX_SG_S10N_ID", columnList = "SUBSCRIPTION_ID") })
    private Collection<Subscription> subscriptions;

    // Creates and keeps an empty ArrayList when the field is null, so callers always receive a
    // collection they can add to.
    public Collection<Subscription> getSubscriptions() {
        if (null == subscriptions) {
            subscriptions = new ArrayList<Subscription>();
        }
        return subscriptions;
    }

    // Does not check for duplicates, so adding the same subscription twice collides with the join
    // table's unique constraint when flushed.
    public void addSubscription(Subscription sub) {
        getSubscriptions().add(sub);
    }

    // Stores the given collection as is; if null is passed, the next getSubscriptions call starts
    // a fresh empty list.
    public void setSubscriptions(Collection<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    // Cascade ALL carries persist, merge and remove from the group to its parameters. The link
    // itself is written from GroupParameter.group, which addParameter does not set.
    @OneToMany(mappedBy = "group", cascade = CascadeType.ALL)
    private List<GroupParameter> parameters;

    public List<GroupParameter> getParameters() {
        if (null == parameters) {
            parameters = new ArrayList<GroupParameter>();
        }
        return parameters;
    }

    public void addParameter(GroupParameter parameter) {
        getParameters().add(parameter);
    }

    public void setParameters(List<GroupParameter> parameters) {
        this.parameters = parameters;
    }

    // Prints both collections in full; GroupParameter.toString prints only its group id, which
    // keeps this from recursing back into the group.
    @Override
    public String toString() {
        return String.format("Group [id=%s, status=%s, created=%s, subscriptions=%s, parameters=%s]",
                             id, status, created, subscriptions, parameters);
    }
}
