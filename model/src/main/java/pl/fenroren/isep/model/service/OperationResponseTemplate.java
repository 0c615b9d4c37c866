/*
 * Maps a stored response body, either plain text or, with the script flag set, a script, that any
 * number of OperationResponse rows point at. The full constructor rejects a null or empty body,
 * and the shorter ones delegate to it with script false and no description. The responses list is
 * the inverse side of OperationResponse.template and only mirrors that link.
 */
package pl.fenroren.isep.model.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

/**
 * JPA entity which represents a template an operation response body originates from.
 *
 */
@Entity
@Table(name = "OPERATION_RESPONSE_TEMPLATE")
@NamedQuery(
        name = OperationResponseTemplate.QRY_FIND_BY_BODY_AND_SCRIPT,
        query = "SELECT ort" +
                " FROM OperationResponseTemplate ort" +
                " WHERE ort.body LIKE :body AND ort.script = :script"
)
public class OperationResponseTemplate implements Identifiable<Long>, Serializable {
    /**
     * The query compares body with LIKE, so any % or _ in the bound :body acts as a wildcard. A
     * value without them matches only an equal body.
     */
    public static final String QRY_FIND_BY_BODY_AND_SCRIPT = "OperationResponseTemplate.findByBodyAndScript";

    private static final long serialVersionUID = -2605790280268756757L;

    @Id
    @SequenceGenerator(
            name = "OperationResponseTemplateIdGenerator",
            allocationSize = 1,
            sequenceName = "SEQ_OPERATION_RESPONSE_TML_ID")
    @GeneratedValue(generator = "OperationResponseTemplateIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    @Lob
    @Column(name = "DESCRIPTION")
    private String description;

    @Lob
    @Column(name = "BODY", nullable = false)
    private String body;

    /**
     * BooleanConverter maps the flag to a CHAR(1) column whose database default is 'F'.
     */
    @Convert(converter = BooleanConverter.class)
    @Column(name = "SCRIPT", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
    private boolean script;

    /**
     * Inverse side: the link is written only through OperationResponse.template, so adding to or
     * removing from this list alone changes nothing in the database.
     */
    @OneToMany(mappedBy = "template")
    private List<OperationResponse> responses;

    public OperationResponseTemplate() {
    }

    /**
     * Equivalent to (body, false, null), so the body must still be non-empty.
     */
    public OperationResponseTemplate(String body) {
        this(body, false);
    }

    public OperationResponseTemplate(String body, boolean script) {
        this(body, script, null);
    }

    /**
     * Only this constructor chain checks the body; setBody and the no-argument constructor accept
     * null or empty.
     */
    public OperationResponseTemplate(String body, boolean script, String description) {
        if (body == null || body.isEmpty())
            throw new IllegalArgumentException("Template body cannot be null nor empty");

        this.body = body;
        this.script = script;
        this.description = description;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isScript() {
        return script;
    }

    public void setScript(boolean script) {
        this.script = script;
    }

    /**
     * Creates the list on first access, so callers never get null. The returned list is the live
     * field, not a copy.
     */
    public List<OperationResponse> getResponses() {
        if (null == responses)
            responses = new ArrayList<>();

        return responses;
    }

    public void setResponses(List<OperationResponse> responses) {
        this.responses = responses;
    }

    @Override
    public String toString() {
        return String.format("%s[id=%s, description=%s, script=%s, body=%s]",
                getClass().getSimpleName(), id, description, script, body);
    }
}
