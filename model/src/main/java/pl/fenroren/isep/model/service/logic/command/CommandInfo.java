package pl.fenroren.isep.model.service.logic.command;

import java.io.Serializable;
import java.util.Collections;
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
 * Class containing information about command functionality.
 */
@Entity
@Table(name = "DICT_COMMAND")
public class CommandInfo implements Identifiable<String>, Serializable {

    /** Command name */
    @Id
    @Column(name = "COMMAND_ID", length = 255)
    protected String commandId;
    /** Command description */
    @Lob
    @Column(name = "DESCRIPTION")
    protected String description;
    /** Parameters required by command */
    @ElementCollection
    @CollectionTable(name = "DICT_COMMAND_PARAMETER", joinColumns = @JoinColumn(
        name = "COMMAND_ID", referencedColumnName = "COMMAND_ID", nullable =
        false), foreignKey = @ForeignKey(name = "FK_DCP_DICT_COMMAND",
        foreignKeyDefinition = "FOREIGN KEY (COMMAND_ID) REFERENCES DICT_COMMAND (COMMAND_ID) ON DELETE CASCADE"),
        uniqueConstraints = @UniqueConstraint(name = "UC_DCP_COMMAND_PARAMETER", columnNames = {"COMMAND_ID", "PARAMETER_ID"}))
    protected Set<ParameterInfo> commandParameters = new HashSet<>();

    /**
     * No-argument constructor for JPA. It leaves commandId null, so the entity cannot be persisted
     * until an identifier is set.
     */
    public CommandInfo() {
    }

    /**
     * Constructor.
     * 
     * @param commandId
     *                    command name
     */
    public CommandInfo(String commandId) {
        // Chaining keeps any initialisation added to the no-argument constructor in effect for
        // every constructor.
        this();
        this.commandId = commandId;
    }

    /**
     * Constructor.
     * 
     * @param commandId
     *                     command name
     * @param description
     *                     command description
     */
    public CommandInfo(String commandId, String description) {
        this(commandId);
        this.description = description;
    }

    @Override
    public String getId() {
        // Identity comes from the command name alone, which is also the primary key column.
        return getCommandId();
    }

    /**
     * Returns command name
     * 
     * @return command name
     */
    public String getCommandId() {
        return commandId;
    }

    /**
     * Returns command description.
     * 
     * @return command description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Replaces existing command description.
     * 
     * @param description
     *                        new command description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns command parameters. Returned set is unmodifiable.
     * 
     * @return unmodifiable set of command parameters.
     */
    public Set<ParameterInfo> getCommandParameters() {
        // The view is live, not a copy: later changes to the parameter set show through it, but
        // callers cannot add or remove entries. Changes go through setCommandParameters.
        return Collections.unmodifiableSet(commandParameters);
    }

    /**
     * Replaces old command parameters.
     * 
     * @param commandParameters
     *                         new command command parameters.
     */
    protected void setCommandParameters(Set<ParameterInfo> commandParameters) {
        // The given set is stored as is, so the caller keeps a reference that can still change
        // this entity's parameters. A null here replaces the set initialised on declaration.
        this.commandParameters = commandParameters;
    }
}
