/*
 * Maps a parameter row that belongs to one Operation, as the subtype of BaseParameter tagged
 * "OPERATION" in the discriminator column. The constructors pass the converter, name and value on
 * to BaseParameter and then set the owning operation. The JPA lifecycle check requires that owner
 * before each insert and update and after each load.
 */
package pl.fenroren.isep.model.service;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * JPA entity which represents an operation parameter.
 *
 */
@Entity
@DiscriminatorValue(value = "OPERATION")
@NamedQuery(name = OperationParameter.QRY_FIND_BY_NAME, query = "SELECT p FROM OperationParameter p WHERE p.name = :name")
public class OperationParameter extends BaseParameter {

    /**
     * Pass this to createNamedQuery with a :name parameter; the query matches by exact equality,
     * so several parameters with one name all come back.
     */
    public static final String QRY_FIND_BY_NAME = "OperationParameter.findByName";

    private static final long serialVersionUID = 7805642451542259912L;

    /**
     * This side owns the link. The database foreign key cascades, so deleting an OPERATION row
     * removes its parameter rows without going through JPA.
     */
    @ManyToOne
    @JoinColumn(
            name = "OPERATION_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(
                    name = "FK_PARAMETER_OPERATION",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE")
    )
    private Operation operation;

    /**
     * JPA needs this no-argument constructor. Set an operation before persisting or the lifecycle
     * check below throws.
     */
    public OperationParameter() {
    }

    public OperationParameter(Operation operation, Converter<?> converter) {
        super(converter);
        this.operation = operation;
    }

    public OperationParameter(Operation operation, Converter<?> converter, String name, Object value) {
        super(converter, name, value);
        this.operation = operation;
    }

    public OperationParameter(Operation operation, Converter<?> converter, String name, String value, boolean script) {
        super(converter, name, value, script);
        this.operation = operation;
    }

    public final Operation getOperation() {
        return operation;
    }

    public final void setOperation(Operation operation) {
        this.operation = operation;
    }

    /**
     * Runs before insert, before update and after load, so a parameter without an operation is
     * never written. A loaded row whose OPERATION_ID is null fails with IllegalStateException
     * instead of yielding an ownerless object.
     */
    @PrePersist
    @PreUpdate
    @PostLoad
    protected void assertOperation() {
        if (null == operation)
            throw new IllegalStateException("Operation is not set");
    }
}
