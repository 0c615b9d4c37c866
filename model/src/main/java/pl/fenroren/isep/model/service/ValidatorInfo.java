/*
 * Persists a validator dictionary entry in DICT_VALIDATOR, keyed by a caller-supplied string id
 * and carrying a free-text description. The parameters a validator accepts are kept as a value
 * collection of ParameterInfo rows in DICT_VALIDATOR_PARAMETER. That collection is owned by the
 * entry and goes away with it, both through the element-collection mapping and through the
 * cascading foreign key.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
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

@Entity
@Table(name = "DICT_VALIDATOR")
public class ValidatorInfo implements Identifiable<String>, Serializable {

    /**
     * The key has no generator, so it must be set by a constructor or by setValidatorId before
     * persisting, and is limited to 255 characters.
     */
    @Id
    @Column(name = "VALIDATOR_ID", length = 255)
    protected String validatorId;

    @Lob
    @Column(name = "DESCRIPTION")
    protected String description;

    /**
     * Each row links back through VALIDATOR_ID, and the unique constraint allows a given
     * PARAMETER_ID only once per validator.
     */
    @ElementCollection
    @CollectionTable(name = "DICT_VALIDATOR_PARAMETER",
            joinColumns = @JoinColumn(name = "VALIDATOR_ID",
                    referencedColumnName = "VALIDATOR_ID",
                    nullable = false),
            uniqueConstraints = @UniqueConstraint(name = "UC_DVP_VALIDATOR_PARAMETER", columnNames = {"VALIDATOR_ID", "PARAMETER_ID"}),
            foreignKey = @ForeignKey(name = "FK_DVP_DICT_VALIDATOR",
                    foreignKeyDefinition = "FOREIGN KEY (VALIDATOR_ID) REFERENCES DICT_VALIDATOR (VALIDATOR_ID) ON DELETE CASCADE"))
    protected Set<ParameterInfo> validatorParameters; // Parameter info for parameters that validator takes

    public ValidatorInfo() {
    }

    public ValidatorInfo(String validatorId) {
        this.validatorId = validatorId;
    }

    public ValidatorInfo(String validatorId, String description) {
        this(validatorId);
        this.description = description;
    }

    @Override
    public String getId() {
        return validatorId;
    }

    public String getValidatorId() {
        return validatorId;
    }

    public void setValidatorId(String validatorId) {
        this.validatorId = validatorId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Creates an empty HashSet on first access when the field is null, so callers can add
     * parameters directly to the returned live set. setValidatorParameters replaces the whole set
     * instead.
     */
    public Set<ParameterInfo> getValidatorParameters() {
        if (validatorParameters == null) {
            validatorParameters = new HashSet<>();
        }
        return validatorParameters;
    }

    public void setValidatorParameters(Set<ParameterInfo> validatorParameters) {
        this.validatorParameters = validatorParameters;
    }

    /**
     * Prints only the id, leaving the description and the parameter collection unread.
     */
    @Override
    public String toString() {
        return "ValidatorInfo{" +
                "validatorId=" + validatorId +
                '}';
    }
}
