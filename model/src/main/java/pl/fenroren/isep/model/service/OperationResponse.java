/*
 * Maps one response choice, keyed by result code, path, inbound channel and an optional operation,
 * to the template that supplies its body. A response with a null operation is a default shared
 * across operations. The three named queries give the lookups by key: operation-specific, default
 * for a result and path, and default for a channel under the literal path 'DEFAULT'. Several
 * responses can share one template through the persist-cascading many-to-one link.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.Identifiable;

/**
 * JPA entity which represents a response of an operation for a given result code, path and channel.
 *
 */
@Entity
@Table(name = "OPERATION_RESPONSE")
@NamedQueries({
        // All three queries compare path with =, so a null :path matches no row, because equality
        // with NULL is never true in SQL. The last query fixes path to the literal 'DEFAULT'
        // rather than taking a parameter.
        @NamedQuery(
                name = OperationResponse.QRY_FIND_BY_OPERATION_RESULT,
                query = "SELECT r " +
                        "FROM OperationResponse r " +
                        "WHERE " +
                        "r.operation=:operation AND r.resultCode=:code AND r.path=:path AND r.channel=:channel"
        ),
        @NamedQuery(
                name = OperationResponse.QRY_FIND_DEFAULT_RESPONSE_FOR_RESULT_AND_PATH,
                query = "SELECT r " +
                        "FROM OperationResponse r " +
                        "WHERE " +
                        "r.operation IS NULL AND r.resultCode=:code AND r.path=:path AND r.channel=:channel"
        ),
        @NamedQuery(
                name = OperationResponse.QRY_FIND_DEFAULT_RESPONSE_FOR_CHANNEL,
                query = "SELECT r " +
                        "FROM OperationResponse r " +
                        "WHERE " +
                        "r.resultCode=:code AND r.channel=:channel AND r.operation IS NULL AND r.path='DEFAULT'"
        )
})
public class OperationResponse implements Identifiable<Long>, Serializable {

    // Query names for createNamedQuery; each must stay equal to the name in the matching
    // annotation above.
    public static final String QRY_FIND_BY_OPERATION_RESULT = "OperationResponse.findByOperationResult";
    public static final String QRY_FIND_DEFAULT_RESPONSE_FOR_RESULT_AND_PATH = "OperationResponse.findDefaultResponseForResultAndPath";
    public static final String QRY_FIND_DEFAULT_RESPONSE_FOR_CHANNEL = "OperationResponse.findDefaultResponseForChannel";

    private static final long serialVersionUID = 6077013805365619699L;
    // With allocationSize 1 the provider takes one sequence value per insert and keeps no
    // preallocated block.
    @Id
    @SequenceGenerator(name = "OperationResponseIdGenerator", allocationSize = 1, sequenceName = "SEQ_OPERATION_RESPONSE_ID")
    @GeneratedValue(generator = "OperationResponseIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    // A primitive, so an unset code reads and stores as 0, never NULL.
    @Column(name = "RESULT_CODE", precision = 10)
    private int resultCode;

    @Column(name = "PATH", length = 255, nullable = true)
    private String path;

    // Stored by enum constant name, so renaming a Channel constant orphans existing rows.
    @Enumerated(EnumType.STRING)
    @Column(name = "INBOUND_CHANNEL", nullable = false, length = 255)
    private Channel channel;

    @Lob
    @Column(name = "DESCRIPTION")
    private String description;

    // Nullable on purpose: a null operation marks a default response, which is what the two
    // default queries select with IS NULL. The database deletes a response when its operation row
    // is deleted.
    @ManyToOne
    @JoinColumn(name = "OPERATION_ID", referencedColumnName = "ID",
            foreignKey = @ForeignKey(name = "FK_OR_OPERATION", foreignKeyDefinition = "FOREIGN KEY (OPERATION_ID) REFERENCES OPERATION (ID) ON DELETE CASCADE"))
    private Operation operation;

    // Required. PERSIST cascade means persisting a response with a new, unsaved template inserts
    // the template as well. Removal does not cascade, and the template foreign key has no ON
    // DELETE clause.
    @ManyToOne(cascade = CascadeType.PERSIST)
    @JoinColumn(name = "TEMPLATE_ID", referencedColumnName = "ID", nullable = false,
            foreignKey = @ForeignKey(name = "FK_OR_ORT", foreignKeyDefinition = "FOREIGN KEY (TEMPLATE_ID) REFERENCES OPERATION_RESPONSE_TEMPLATE (ID)"))
    private OperationResponseTemplate template;

    public OperationResponse() {
    }

    // Leaves description null and id unset; the sequence assigns the id on persist.
    public OperationResponse(Operation operation, Channel channel, int resultCode, String path, OperationResponseTemplate template) {
        this.operation = operation;
        this.channel = channel;
        this.resultCode = resultCode;
        this.path = path;
        this.template = template;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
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

    public OperationResponseTemplate getTemplate() {
        return template;
    }

    public void setTemplate(OperationResponseTemplate responseTemplate) {
        this.template = responseTemplate;
    }

    // Omits channel, description and template, and prints the operation through its own toString.
    @Override
    public String toString() {
        return String.format("%s[id=%s, operation=%s, resultCode=%s, path=%s]",
                getClass().getSimpleName(), id, operation, resultCode, path);
    }
}
