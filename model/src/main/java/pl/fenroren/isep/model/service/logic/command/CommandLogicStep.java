package pl.fenroren.isep.model.service.logic.command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.ParameterHolder;

/**
 * Entity representing single step of execution tree of commands that can be execute during {@link BusinessLogic}
 * run.
 */
@Entity
@Table(name = "COMMAND_LOGIC_STEP", uniqueConstraints = {@UniqueConstraint(columnNames = "NAME",
                                                name = "UC_COMMAND_LOGIC_STEP_NAME")})
@NamedQueries(@NamedQuery(
    name = CommandLogicStep.QRY_FIND_CHILD_STEP_OF,
    query = "SELECT children FROM CommandLogicStep parent JOIN parent.children children WHERE parent.id=:parentId AND KEY(children)=:result"))
public class CommandLogicStep implements ParameterHolder<Long, CommandLogicStepParameter>, Serializable {
    // Selects the child of a parent that is stored under a given result key. The key is the RESULT
    // column of the tree table.
    public static final String QRY_FIND_CHILD_STEP_OF = "CommandLogicStep.findChildStepOf";

    /** Step identifier */
    @Id
    @SequenceGenerator(
        name = "CommandLogicStepIdGenerator",
        allocationSize = 1,
        sequenceName = "SEQ_COMMAND_LOGIC_STEP_ID")
    @GeneratedValue(
        generator = "CommandLogicStepIdGenerator",
        strategy = GenerationType.SEQUENCE)
    @Column(
        name = "ID",
        nullable = false,
        precision = 20)
    protected Long id;
    /** Step name */
    @Column(name = "NAME")
    protected String name;
    /** Step path */
    @Column(name = "PATH_NAME")
    protected String pathName;
    /** Command executed by step */
    @ManyToOne
    @JoinColumn(name = "COMMAND_ID", referencedColumnName = "COMMAND_ID", foreignKey = @ForeignKey(
        name = "FK_CLS_DICT_COMMAND",
        foreignKeyDefinition = "FOREIGN KEY (COMMAND_ID) REFERENCES DICT_COMMAND (COMMAND_ID)"))
    protected CommandInfo command;
    // Each step must belong to a revision. Deleting the revision row cascades to its steps through
    // the database foreign key.
    @ManyToOne
    @JoinColumn(
        name = "REVISION_ID",
        referencedColumnName = "ID",
        nullable = false,
        foreignKey = @ForeignKey(
            name = "FK_CLS_BUSINESS_LOGIC_REVISION",
            foreignKeyDefinition = "FOREIGN KEY (REVISION_ID) REFERENCES BUSINESS_LOGIC_REVISION (ID) ON DELETE CASCADE"))
    protected CommandLogicRevision revision;
    // Parameters are loaded eagerly and fully cascaded. CommandLogicStepParameter.step owns the
    // link, so each parameter needs its step set before it is saved.
    @OneToMany(
        mappedBy = "step",
        cascade = CascadeType.ALL,
        fetch = FetchType.EAGER)
    protected Collection<CommandLogicStepParameter> commandConfig;
    // Inverse side of children. Only the parent's children map is written to
    // COMMAND_LOGIC_STEP_TREE, so parents is kept in step by addChild and removeChild.
    @ManyToMany(mappedBy = "children")
    protected Collection<CommandLogicStep> parents;
    // The tree table has a unique (PARENT_ID, RESULT) pair, so a parent has at most one child per
    // result code. A child may have several parents, which makes the structure a graph rather than
    // a strict tree.
    @ManyToMany(cascade = {CascadeType.PERSIST})
    @JoinTable(
        name = "COMMAND_LOGIC_STEP_TREE",
        joinColumns = @JoinColumn(name = "PARENT_ID"),
        foreignKey = @ForeignKey(
            name = "FK_CLST_CLS_PARENT",
            foreignKeyDefinition = "FOREIGN KEY (PARENT_ID) REFERENCES COMMAND_LOGIC_STEP (ID) ON DELETE CASCADE"),
        inverseJoinColumns = @JoinColumn(name = "CHILD_ID"),
        inverseForeignKey = @ForeignKey(
            name = "FK_CLST_CLS_CHILD",
            foreignKeyDefinition = "FOREIGN KEY (CHILD_ID) REFERENCES COMMAND_LOGIC_STEP (ID) ON DELETE CASCADE"),
        uniqueConstraints = @UniqueConstraint(
            columnNames = {"PARENT_ID", "RESULT"},
            name = "UC_CLST_PARENT_ID_RESULT"))
    @MapKeyColumn(
        name = "RESULT",
        precision = 10)
    protected Map<Integer, CommandLogicStep> children;

    // All collections start empty so that the has/get/add methods never see null.
    public CommandLogicStep() {
        this.commandConfig = new ArrayList<>();
        this.parents = new ArrayList<>();
        this.children = new HashMap<>();
    }

    /**
     * Constructor.
     * 
     * @param command
     *                          command executed by step
     */
    public CommandLogicStep(CommandInfo command) throws IllegalArgumentException {
        if (null == command) {
            throw new IllegalArgumentException("command argument cannot be null");
        }
        this.command = command;
        this.commandConfig = new ArrayList<>();
        this.parents = new ArrayList<>();
        this.children = new HashMap<>();
    }

    /**
     * Constructor used to create "root" {@link CommandLogicStep}
     * 
     * @param command
     * @param revision {@link CommandLogicRevision} where "root" step is contained
     * @param path     step path name
     * @throws IllegalArgumentException
     */
    public CommandLogicStep(CommandInfo command, CommandLogicRevision revision, String path) throws IllegalArgumentException {
        // The command null check in the delegated constructor runs before the revision is
        // assigned.
        this(command);
        this.revision = revision;
        this.pathName = path;
    }

    /**
     * Constructor.
     * 
     * @param command
     *                          command executed by step
     * @param commandConfig
     *                          properties required by command
     */
    public CommandLogicStep(CommandInfo command, Collection<CommandLogicStepParameter> commandConfig)
        throws IllegalArgumentException {
        if (null == command) {
            throw new IllegalArgumentException("command argument cannot be null");
        }
        // Unlike the single-argument constructor, this one requires at least one parameter.
        if (null == commandConfig || commandConfig.isEmpty()) {
            throw new IllegalArgumentException("commandConfig argument cannot be null nor empty");
        }
        this.command = command;
        // Takes a defensive copy and makes this step the owner of each parameter.
        this.commandConfig = new ArrayList<>(commandConfig);
        this.commandConfig.forEach(e -> e.setStep(this));
        this.parents = new ArrayList<>();
        this.children = new HashMap<>();
    }

    /**
     * Returns step identifier.
     * 
     * @return step identifier
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns pathName of step
     * 
     * @return step pathName
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Set pathName of step
     * 
     * @param pathName
     *                     to set
     */
    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public CommandLogicRevision getRevision() {
        return revision;
    }

    public void setRevision(CommandLogicRevision revision) {
        this.revision = revision;
    }

    public boolean hasParents() {
        return parents.size() > 0;
    }

    public int getParentsCount() {
        return parents.size();
    }

    /**
     * Returns current's step direct parents.
     * 
     * @return current's step direct parents.
     */
    public Collection<CommandLogicStep> getParents() {
        return Collections.unmodifiableCollection(parents);
    }

    /**
     * Adds {@code parent} to current's step parents list.
     * 
     * @param parent
     *                   new {@link CommandLogicStep}'s parent
     * @throws IllegalArgumentException
     *                                      if {@code parent} is {@code null}.
     */
    protected void addParent(CommandLogicStep parent) throws IllegalArgumentException {
        if (null == parent) {
            throw new IllegalArgumentException("parent argument cannot be null");
        }

        // Does nothing for a duplicate. Equality follows CommandLogicStep.equals, which this class
        // does not override, so duplicates are judged by identity.
        if (!parents.contains(parent)) {
            parents.add(parent);
        }
    }

    /**
     * Removes {@code parent} from parent list.
     * 
     * @param parent
     * @return {@code true} if {@code parent} was removed
     * @throws IllegalArgumentException
     */
    protected boolean removeParent(CommandLogicStep parent) throws IllegalArgumentException {
        if (null == parent) {
            throw new IllegalArgumentException("parent argument cannot be null");
        }
        return parents.remove(parent);
    }

    /**
     * Checks if current {@link CommandLogicStep} has any children.
     * 
     * @return {@code true} if current {@link CommandLogicStep} has any children
     */
    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    /**
     * Returns current {@link CommandLogicStep} children
     * 
     * @return current {@link CommandLogicStep} children
     */
    public Collection<CommandLogicStep> getChildren() {
        return Collections.unmodifiableCollection(this.children.values());
    }

    /**
     * Adds {@code child} to {@link CommandLogicStep}'s children collection and adds current {@link CommandLogicStep} to {@code child}
     * parents. If {@code result} key was already set for new {@code child}, than current value will be replaced by {@code child}
     * 
     * @param result
     * @param child
     * @return previous {@link CommandLogicStep} associated with {@code result} key if {@code result} value is already set, otherwise
     *         returns {@code null}
     * @throws IllegalArgumentException
     */
    public CommandLogicStep addChild(int result, CommandLogicStep child) throws IllegalArgumentException {
        if (null == child) {
            throw new IllegalArgumentException("child argument cannot be null");
        }

        // Map.put replaces any existing child under the same result code. The replaced step loses
        // this parent unless it is still a child under another result code.
        CommandLogicStep previous = this.children.put(result, child);
        if (previous != null && !this.children.containsValue(previous)) {
            previous.removeParent(this);
        }
        // Runs even when the same child was already stored under this key. addParent ignores
        // duplicates, so no second parent link is added.
        child.addParent(this);
        return previous;
    }

    /**
     * Removes {@code child} from {@link CommandLogicStep}'s children collection and removes current {@link CommandLogicStep} from
     * {@code child} parents.
     * 
     * @param result
     * @return removed {@link CommandLogicStep} or {@code null}, if {@code result} key is not set for any of current step children
     *         {@link CommandLogicStep}s
     */
    public CommandLogicStep removeChild(int result) {
        // The check avoids calling removeParent on a null value when the key is absent.
        if (!this.children.containsKey(result)) {
            return null;
        }

        CommandLogicStep child = this.children.remove(result);
        if (!this.children.containsValue(child)) {
            child.removeParent(this);
        }
        return child;
    }

    /**
     * Removes all children from {@link CommandLogicStep}'s children collection and removes current {@link CommandLogicStep} from its
     * children parents.
     * 
     * @return {@link Collection} containing removed children
     */
    public Collection<CommandLogicStep> removeAllChildren() {
        if (this.children.isEmpty()) {
            return Collections.emptyList();
        }

        // Parent links are removed before clearing so the removed children no longer refer to this
        // step. The copy taken on the next line is what the caller receives.
        this.children.forEach((k, v) -> v.removeParent(this));
        Collection<CommandLogicStep> values = new ArrayList<>(this.children.values());
        this.children.clear();
        return values;
    }

    /**
     * Returns command.
     * 
     * @return command
     */
    public CommandInfo getCommand() {
        return command;
    }

    /**
     * Sets command attribute.
     * 
     * @param command
     *                    new command
     * @throws IllegalArgumentException
     *                                      if {@code command} is {@code null}.
     */
    public void setCommand(CommandInfo command) throws IllegalArgumentException {
        if (null == command) {
            throw new IllegalArgumentException("command argument cannot be null");
        }
        this.command = command;
    }

    /**
     * Returns command properties used by current instance to execute command.
     * 
     * @return command properties list
     */
    public Collection<CommandLogicStepParameter> getCommandConfig() {
        return Collections.unmodifiableCollection(commandConfig);
    }

    /**
     * Sets list of properties used by command to be execute.
     * 
     * @param commandConfig
     * @throws IllegalArgumentException
     */
    protected void setCommandConfig(Collection<CommandLogicStepParameter> commandConfig) throws IllegalArgumentException {
        // Empty configurations are rejected, as in the two-argument constructor.
        if (null == commandConfig || commandConfig.isEmpty()) {
            throw new IllegalArgumentException("commandConfig argument cannot be null nor empty");
        }
        this.commandConfig = new ArrayList<>(commandConfig);
        this.commandConfig.forEach(e -> e.setStep(this));
    }

    public void addParameter(CommandLogicStepParameter parameter) {
        // Adding a parameter that is already present leaves a single entry, but setStep still runs
        // so its owner is this step.
        if (!commandConfig.contains(parameter)) {
            commandConfig.add(parameter);
        }
        // Throws NullPointerException if the parameter is null.
        parameter.setStep(this);
    }

    public boolean removeParameter(CommandLogicStepParameter parameter) {
        // The parameter's step is cleared only if it was actually in the list, so a parameter
        // belonging to another step is left alone.
        if (commandConfig.remove(parameter)) {
            parameter.setStep(null);
            return true;
        }
        return false;
    }

    public Collection<CommandLogicStepParameter> clearCommandConfig() {
        if (commandConfig.isEmpty()) {
            return Collections.emptyList();
        }
        // Owner links are cleared first so that the removed parameters no longer point at this
        // step.
        commandConfig.forEach(e -> e.setStep(null));

        Collection<CommandLogicStepParameter> removed = new ArrayList<>(commandConfig);
        commandConfig.clear();
        return removed;
    }

    @Override
    public Class<CommandLogicStepParameter> getParameterType() {
        return CommandLogicStepParameter.class;
    }

    /**
     * Returns child step associated with given result code.
     * 
     * @param code
     * @return child step or {@code null} if none is associated with {@code code}
     */
    public CommandLogicStep getChildByReturnCode(Integer code) {
        return this.children.get(code);
    }

    @Override
    public String toString() {
        // The "is" label holds the id.
        return String.format("%s[is=%s, name=%s, pathName=%s, commandId=%s, revisionName=%s]", this.getClass().getSimpleName(), id,
            name, pathName, command == null ? "not set" : command.getCommandId(),
            revision == null ? "not set" : revision.getName());
    }
}
