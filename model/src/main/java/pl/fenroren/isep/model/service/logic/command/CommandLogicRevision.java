package pl.fenroren.isep.model.service.logic.command;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;

import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.logic.BusinessLogicRevision;
import pl.fenroren.isep.model.service.logic.BusinessLogicType;

/**
 * Entity representing particular version of {@link CommandLogicStep} tree stored in {@link BusinessLogic}.
 * 
 */
@Entity
@DiscriminatorValue("COMMAND")
@NamedQueries(@NamedQuery(
    name = CommandLogicRevision.QRY_FIND_ROOT_STEP,
    query = "SELECT s FROM CommandLogicRevision rev JOIN rev.steps s WHERE rev.id=:revisionId AND s.parents IS EMPTY"))
public class CommandLogicRevision extends BusinessLogicRevision {

    /**
     * The query returns every step in the revision that has no parent. A revision may have several
     * such steps, which is why the root accessors below are deprecated.
     */
    public static final String QRY_FIND_ROOT_STEP = "CommandLogicRevision.findRootStep";

    /**
     * Persisting or removing a revision cascades to its steps. The mapping is owned by
     * CommandLogicStep.revision, so a step added only to this list is not linked in the database
     * until its revision field is set.
     */
    @OneToMany(
        mappedBy = "revision",
        cascade = {CascadeType.REMOVE, CascadeType.PERSIST})
    protected List<CommandLogicStep> steps;

    public CommandLogicRevision() {
        // Every constructor sets the type itself, so it agrees with the COMMAND discriminator
        // whichever constructor is used.
        this.type = BusinessLogicType.COMMAND;
    }

    public CommandLogicRevision(Operation operation) {
        super(operation);
        this.type = BusinessLogicType.COMMAND;
    }

    public CommandLogicRevision(Operation operation, String name, String description, boolean defaultRevision) {
        super(operation, name, description, defaultRevision);
        this.type = BusinessLogicType.COMMAND;
    }

    /**
     * @deprecated Revision consists of all {@link CommandLogicStep}s having no parents, therefore root for particular
     *             revision cannot be defined and revision must be initialized using {@link #CommandLogicRevision(Operation)}
     */
    @Deprecated
    public CommandLogicRevision(Operation operation, CommandLogicStep root) {
        // The root argument is ignored. No step is attached to the revision.
        this(operation);
    }

    /**
     * @deprecated Revision consists of all {@link CommandLogicStep}s having no parents, therefore root for particular
     *             revision cannot be defined and this method is no longer supported
     * @throws UnsupportedOperationException
     *                                           always
     */
    @Deprecated
    public CommandLogicStep getRoot() {
        throw new UnsupportedOperationException("getRoot operation is no longer supported");
    }

    /**
     * @deprecated Revision consists of all {@link CommandLogicStep}s having no parents, therefore root for particular
     *             revision cannot be defined and this method is no longer supported
     * @throws UnsupportedOperationException
     *                                           always
     */
    @Deprecated
    public void setRoot(CommandLogicStep root) {
        throw new UnsupportedOperationException("setRoot operation is no longer supported");
    }

    /**
     * Returns list of all {@link CommandLogicStep}s contained in current revision.
     * 
     * @return list of all revision's {@link CommandLogicStep}s
     */
    public List<CommandLogicStep> getSteps() {
        // Lazily creates the list, so callers never get null. This also covers instances where
        // setSteps(null) was called.
        if (null == this.steps) {
            this.steps = new ArrayList<>();
        }
        return this.steps;
    }

    /**
     * Replaces existing steps list
     * 
     * @param steps
     *                  new {@link CommandLogicStep}s list
     */
    public void setSteps(List<CommandLogicStep> steps) {
        this.steps = steps;
    }

    /**
     * Adds {@link CommandLogicStep} to revision
     * 
     * @param step
     *                 {@link CommandLogicStep} to be added to current revision
     */
    public void addStep(CommandLogicStep step) {
        if (null == step) {
            throw new IllegalArgumentException("step cannot be null");
        }
        // Only the list is updated. The step's revision field is not set here, and the same step
        // can be added more than once.
        getSteps().add(step);
    }

}
