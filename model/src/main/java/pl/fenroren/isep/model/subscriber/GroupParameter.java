/*
 * Parameter entity tied to one Group, built on BaseParameter with a converter and an optional name
 * and value. Its lifecycle check refuses to persist, update or load a row whose group field is
 * null.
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
 * Rows of this subclass are told apart from other BaseParameter subclasses by the discriminator
 * value GROUP.
 */
@Entity
@DiscriminatorValue(value = "GROUP")
public class GroupParameter extends BaseParameter {
    private static final long serialVersionUID = 1L;

    /**
     * Owning side of Group.parameters; the GROUP_ID foreign key is declared ON DELETE CASCADE, so
     * removing a group row removes its parameter rows.
     */
    @ManyToOne
    @JoinColumn(name = "GROUP_ID",
                    referencedColumnName = "ID",
                    foreignKey = @ForeignKey(name = "FK_PARAMETER_GROUP", foreignKeyDefinition = "FOREIGN KEY (GROUP_ID) REFERENCES \"GROUP\" (ID) ON DELETE CASCADE"))
    private Group group;

    public GroupParameter() {
    }

    public GroupParameter(Group group, Converter<?> converter) {
        super(converter);
        this.group = group;
    }

    public GroupParameter(Group group, Converter<?> converter, String name, Object value) {
        super(converter, name, value);
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Runs before insert, before update and after load. An IllegalStateException here aborts that
     * operation, so the group must be set before persisting.
     */
    @PrePersist
    @PreUpdate
    @PostLoad
    protected void assertSubscriber() {
        if (null == group) {
            throw new IllegalStateException("Group is not set");
        }
    }

    @Override
    public String toString() {
        // Prints only the group id, as the group prints its parameters.
        return String.format("GroupParameter [groupId=%s, name=%s, value=%s, script=%s, converter=%s]",
                group == null ? null : group.getId(), name, value, script, converter);
    }
}
