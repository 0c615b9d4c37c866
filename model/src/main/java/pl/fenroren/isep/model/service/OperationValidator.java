/*
 * Maps a row of OPERATION_VALIDATOR, which attaches one dictionary validator to one operation with
 * a priority, an enabled flag and its own parameter rows. The unique index on OPERATION_ID and
 * VALIDATOR_ID allows a given validator to be attached only once per operation. ON DELETE CASCADE
 * clauses in the database remove the row when its operation or its validator row is deleted.
 * Parameters link back through the validator field of ValidatorParameter, and all entity
 * operations cascade to them. getParameterType gives ParameterHolder callers that element class.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.ParameterHolder;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

/**
 * JPA representation of operation-validator.
 */
@Entity
@Table(
        name = "OPERATION_VALIDATOR",
        indexes = @Index(
                name = "UID_OP_VALIDATOR_OID_VID",
                columnList = "OPERATION_ID, VALIDATOR_ID", unique = true
        )
)
public class OperationValidator implements ParameterHolder<Long, ValidatorParameter>, Serializable {

    /**
     * Each insert takes the next value of SEQ_OPERATION_VALIDATOR_ID, because allocationSize is 1.
     * The field stays null until the entity is persisted, and this class has no setter for it.
     */
    @Id
    @SequenceGenerator(name = "OperationValidatorIdGenerator", allocationSize = 1, sequenceName = "SEQ_OPERATION_VALIDATOR_ID")
    @GeneratedValue(generator = "OperationValidatorIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            nullable = false,
            foreignKey = @ForeignKey(
                    name = "FK_OV_OPERATION",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"
            )
    )
    private Operation operation;

    /**
     * The join goes to the VALIDATOR_ID column of DICT_VALIDATOR, not to an ID column, so the
     * referenced ValidatorInfo must map that column.
     */
    @ManyToOne
    @JoinColumn(
            name = "VALIDATOR_ID",
            referencedColumnName = "VALIDATOR_ID",
            nullable = false,
            foreignKey = @ForeignKey(
                    name = "FK_OV_DICT_VALIDATOR",
                    foreignKeyDefinition = "FOREIGN KEY (VALIDATOR_ID) REFERENCES DICT_VALIDATOR (VALIDATOR_ID) ON DELETE CASCADE"
            )
    )
    private ValidatorInfo validatorInfo;

    /**
     * The field is a primitive int, so the no-arg and two-argument constructors leave it at 0, and
     * 0 is what the NOT NULL column receives unless setPriority is called.
     */
    @Column(name = "PRIORITY", nullable = false)
    private int priority;

    /**
     * The field is a primitive, so a new instance holds false until setEnabled(true) is called.
     * BooleanConverter turns that value into the CHAR(1) column value.
     */
    @Convert(converter = BooleanConverter.class)
    @Column(name = "ENABLED", columnDefinition = "CHAR(1) DEFAULT 'T' NOT NULL")
    private boolean enabled;

    /**
     * mappedBy points at ValidatorParameter.validator, so that field writes the foreign key.
     * Adding a parameter to this list links it only if its validator is also set to this instance.
     */
    @OneToMany(mappedBy = "validator", cascade = CascadeType.ALL)
    private List<ValidatorParameter> parameters;

    public OperationValidator() {
    }

    /**
     * Priority stays 0 and enabled stays false.
     */
    public OperationValidator(Operation operation, ValidatorInfo validatorInfo) {
        this.operation = operation;
        this.validatorInfo = validatorInfo;
    }

    public OperationValidator(Operation operation, ValidatorInfo validatorInfo, int priority) {
        this(operation, validatorInfo);
        this.priority = priority;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Class<ValidatorParameter> getParameterType() {
        return ValidatorParameter.class;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public ValidatorInfo getValidatorInfo() {
        return validatorInfo;
    }

    public void setValidatorInfo(ValidatorInfo validatorInfo) {
        this.validatorInfo = validatorInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Creates an empty list on first access, so callers can add without a null check. The live
     * field is returned, so additions are persisted through the cascade.
     */
    public List<ValidatorParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    public void setParameters(List<ValidatorParameter> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "OperationValidator{id=" + id + ", validatorInfo=" + validatorInfo + '}';
    }
}
