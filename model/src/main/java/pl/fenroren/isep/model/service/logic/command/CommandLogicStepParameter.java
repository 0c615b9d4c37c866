/*
 * Stores one named parameter value for a command step, as the COMMAND subtype of the shared
 * parameter entity. Its step field owns the link that CommandLogicStep.commandConfig maps by
 * "step"; the step's constructor, setCommandConfig, addParameter, removeParameter and
 * clearCommandConfig set or clear it.
 */
package pl.fenroren.isep.model.service.logic.command;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

@Entity
@DiscriminatorValue("COMMAND")
public class CommandLogicStepParameter extends BaseParameter {

    private static final long serialVersionUID = 1L;

    /**
     * Deleting a step row removes its parameter rows through the database foreign key.
     */
    @ManyToOne
    @JoinColumn(
        name = "COMMAND_LOGIC_STEP_ID",
        referencedColumnName = "ID",
        foreignKey = @ForeignKey(
            name = "FK_PARAMETER_CMD_LOGIC_STEP",
            foreignKeyDefinition = "FOREIGN KEY (COMMAND_LOGIC_STEP_ID) REFERENCES COMMAND_LOGIC_STEP (ID) ON DELETE CASCADE"))
    protected CommandLogicStep step;

    // JPA constructor
    public CommandLogicStepParameter() {
    }

    public CommandLogicStepParameter(CommandLogicStep step, Converter<?> converter, String name, String value, boolean script) {
        super(converter, name, value, script);
        this.step = step;
    }

    public CommandLogicStep getStep() {
        return step;
    }

    /**
     * Only this side changes; CommandLogicStep.addParameter also adds the parameter to the step's
     * config.
     */
    public void setStep(CommandLogicStep step) {
        this.step = step;
    }
}
