/*
 * Stores named revisions of an operation's business logic in one BUSINESS_LOGIC_REVISION table
 * shared with any subclasses, each revision tied to exactly one Operation. A revision name is
 * unique within its operation, so QRY_FIND_BY_NAME_AND_OPERATION matches at most one row.
 * QRY_FIND_DEFAULT_REVISION_BY_OPERATION selects the revisions of an operation whose
 * defaultRevision flag is set. Deleting the operation row deletes its revisions in the database.
 */
package pl.fenroren.isep.model.service.logic;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE")
@Table(name = "BUSINESS_LOGIC_REVISION", uniqueConstraints = @UniqueConstraint(name = "UC_BLR_OPERATION_ID_NAME", columnNames = {"OPERATION_ID", "NAME"}))
@NamedQueries({
		@NamedQuery(name = BusinessLogicRevision.QRY_FIND_BY_NAME_AND_OPERATION,
				query = "SELECT blr FROM BusinessLogicRevision blr WHERE blr.operation=:operation AND blr.name=:revisionName"),
		@NamedQuery(name = BusinessLogicRevision.QRY_FIND_DEFAULT_REVISION_BY_OPERATION,
				query = "SELECT blr FROM BusinessLogicRevision blr WHERE blr.defaultRevision=true AND blr.operation=:operation")
})
public class BusinessLogicRevision implements Identifiable<Long>, Serializable {
	public static final String QRY_FIND_BY_NAME_AND_OPERATION = "BusinessLogicRevision.findByNameAndOperation";
	public static final String QRY_FIND_DEFAULT_REVISION_BY_OPERATION = "BusinessLogicRevision.findDefaultRevisionByOperation";

	// With allocationSize 1, each new revision takes the next SEQ_BUSINESS_LOGIC_REVISION_ID value
	// and no block of ids is preallocated.
	@Id
	@SequenceGenerator(name = "BusinessLogicRevisionIdGenerator", allocationSize = 1, sequenceName = "SEQ_BUSINESS_LOGIC_REVISION_ID")
	@GeneratedValue(generator = "BusinessLogicRevisionIdGenerator", strategy = GenerationType.SEQUENCE)
	@Column(name = "ID", precision = 20, nullable = false)
	protected Long id;

	// TYPE is both the inheritance discriminator column and this enum field, stored by constant
	// name such as COMMAND. No constructor sets it and optional=false requires a value, so call
	// setType before persisting.
	@Basic(optional = false)
	@Enumerated(EnumType.STRING)
	@Column(name = "TYPE", length = 30)
	protected BusinessLogicType type;

	@Column(name = "NAME")
	protected String name;

	@Lob
	@Column(name = "DESCRIPTION")
	protected String description;

	// BooleanConverter maps the flag to the single-character column, and rows inserted without a
	// value default to 'F' in the database.
	@Convert(converter = BooleanConverter.class)
	@Column(name = "DEFAULT_REVISION", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean defaultRevision;

	// Required because the join column has nullable=false, which is why every constructor except
	// the no-argument one takes the operation.
	@ManyToOne
    @JoinColumn(name = "OPERATION_ID", referencedColumnName = "ID", nullable = false, 
    		foreignKey = @ForeignKey(name = "FK_BLR_OPERATION", 
    		foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"))
    protected Operation operation;

    public BusinessLogicRevision() {
    }
    
    public BusinessLogicRevision(Operation operation) {
    	this.operation = operation;
    }
    
    // Chains to the operation constructor, then sets the remaining fields. The id stays null until
    // the sequence assigns it on persist.
    public BusinessLogicRevision(Operation operation, String name, String description, boolean defaultRevision) {
    	this(operation);
    	this.name = name;
    	this.description = description;
    	this.defaultRevision = defaultRevision;
    }
    
    @Override
	public Long getId() {
		return id;
	}
    
    public void setId(Long id) {
		this.id = id;
	}
    
    public String getName() {
		return name;
	}
    
    public void setName(String name) {
		this.name = name;
	}
    
    public String getDescription() {
		return description;
	}
    
    public void setDescription(String description) {
		this.description = description;
	}

    public Operation getOperation() {
		return operation;
	}

    public void setOperation(Operation operation) {
		this.operation = operation;
	}

    public BusinessLogicType getType() {
		return type;
	}

    public void setType(BusinessLogicType type) {
		this.type = type;
	}
    
    public boolean isDefaultRevision() {
		return defaultRevision;
	}
    
    public void setDefaultRevision(boolean defaultRevision) {
		this.defaultRevision = defaultRevision;
	}

    
    // Prints id, name and operation name, substituting "not set" when operation is null, so a
    // half-built revision can still be logged.
    @Override
    public String toString() {
    	return String.format("%s[is=%s, name=%s, operation=%s]", this.getClass().getSimpleName(), this.id, this.name, (this.operation == null ? "not set" : this.operation.getName()));
    }
}
