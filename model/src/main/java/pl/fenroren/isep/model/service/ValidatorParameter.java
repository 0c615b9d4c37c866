/*
 * Maps a parameter belonging to an OperationValidator as a BaseParameter subtype, stored with
 * discriminator value VALIDATOR. Each constructor hands converter, name, value and script to the
 * matching BaseParameter constructor and then records the owning validator.
 */
package pl.fenroren.isep.model.service;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * Entity that represents parameters used by operation validators
 */
@Entity
@DiscriminatorValue("VALIDATOR")
public class ValidatorParameter extends BaseParameter {
    private static final long serialVersionUID = 1L;

    /**
     * Despite the column name, VALIDATOR_ID here references OPERATION_VALIDATOR.ID rather than
     * DICT_VALIDATOR. The database deletes these rows when their validator is deleted.
     */
    @ManyToOne
    @JoinColumn(name = "VALIDATOR_ID", referencedColumnName = "ID",
            foreignKey = @ForeignKey(name = "FK_PARAMETER_OP_VALIDATOR",
                    foreignKeyDefinition = "FOREIGN KEY (VALIDATOR_ID) REFERENCES OPERATION_VALIDATOR (ID) ON DELETE CASCADE"))
    private OperationValidator validator;

    public ValidatorParameter() {
    }

    /**
     * Calls BaseParameter's no-argument constructor implicitly, so only the owner is set here.
     */
    public ValidatorParameter(OperationValidator validator) {
        this.validator = validator;
    }

    public ValidatorParameter(OperationValidator validator, Converter<?> converter) {
        super(converter);
        this.validator = validator;
    }

    public ValidatorParameter(OperationValidator validator, Converter<?> converter, String name, Object value) {
        super(converter, name, value);
        this.validator = validator;
    }

    public ValidatorParameter(OperationValidator validator, Converter<?> converter, String name, String value, boolean script) {
        super(converter, name, value, script);
        this.validator = validator;
    }

    public final OperationValidator getValidator() {
        return validator;
    }

    public final void setValidator(OperationValidator validator) {
        this.validator = validator;
    }
}
