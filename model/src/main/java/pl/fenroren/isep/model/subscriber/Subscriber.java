/*
 * JPA entity for a subscriber identified by a unique MSISDN, with an optional account id and a
 * list of SubscriberParameter rows. It acts as a ParameterHolder whose parameter type is
 * SubscriberParameter, and its parameter list is the inverse side of
 * SubscriberParameter.subscriber. Named queries look subscribers up by MSISDN or by account id. A
 * named stored procedure takes an MSISDN and a metrics JSON string and returns one string.
 */
package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NamedStoredProcedureQueries;
import javax.persistence.NamedStoredProcedureQuery;
import javax.persistence.OneToMany;
import javax.persistence.ParameterMode;
import javax.persistence.SequenceGenerator;
import javax.persistence.StoredProcedureParameter;
import javax.persistence.Table;

import pl.fenroren.isep.model.ParameterHolder;

/**
 * The unique index on MSISDN means findByMsisdn yields at most one row, while findByAccountId may
 * return several because ACCOUNT_ID carries no unique index here.
 */
@Entity
@Table(name = "SUBSCRIBER", indexes =
{
    @Index(name = "UID_SUBSCRIBER_MSISDN", columnList = "MSISDN", unique = true) } )
@NamedQueries(value =
{
    @NamedQuery(name = Subscriber.QRY_FIND_BY_MSISDN, query = "SELECT s FROM Subscriber s WHERE s.msisdn = :msisdn"),
    @NamedQuery(name = Subscriber.QRY_FIND_BY_ACCOUNT_ID, query = "SELECT s FROM Subscriber s WHERE s.accountId = :accountId") })
@NamedStoredProcedureQueries(
{
    // Two IN strings and one OUT string; the caller reads the result from p_result after executing
    // the query.
    @NamedStoredProcedureQuery(name = "Subscriber.queryBgsMetrics",
            procedureName = "BGS.query_subscriber_metrics",
            parameters =
            {
                @StoredProcedureParameter(mode = ParameterMode.IN, name = "p_msisdn", type = String.class),
                @StoredProcedureParameter(mode = ParameterMode.IN, name = "p_metrics_json", type = String.class),
                @StoredProcedureParameter(mode = ParameterMode.OUT, name = "p_result", type = String.class) })
    
})
public class Subscriber implements ParameterHolder<Long, SubscriberParameter>, Serializable {
    public static final String QRY_FIND_BY_MSISDN = "Subscriber.findByMsisdn";
    public static final String QRY_FIND_BY_ACCOUNT_ID = "Subscriber.findByAccountId";
    
    private static final long serialVersionUID = -5758179641780662730L;

    // With allocationSize 1, each new subscriber takes the next SEQ_SUBSCRIBER_ID value directly.
    @Id
    @SequenceGenerator(name = "SubscriberIdGenerator",
                       allocationSize = 1,
                       sequenceName = "SEQ_SUBSCRIBER_ID")
    @GeneratedValue(generator = "SubscriberIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID", nullable = false, precision = 20)
    private Long id;

    @Column(name = "MSISDN", nullable = false, length = 30)
    private String msisdn;

    // Nullable; the one-argument constructor leaves it null.
    @Column(name = "ACCOUNT_ID")
    private Long accountId;

    // Has no cascade, so each SubscriberParameter must be persisted by itself with its subscriber
    // field set; adding it to this list alone writes nothing.
    @OneToMany(mappedBy = "subscriber")
    private List<SubscriberParameter> parameters;

    public Subscriber() {
    }

    public Subscriber(String msisdn) {
        this.msisdn = msisdn;
    }

    public Subscriber(String msisdn, Long acctId) {
        this.msisdn = msisdn;
        this.accountId = acctId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Gives ParameterHolder callers the concrete parameter class, here SubscriberParameter.
    @Override
    public Class<SubscriberParameter> getParameterType() {
        return SubscriberParameter.class;
    }

    // Creates and keeps an empty list when the field is null, so callers never receive null.
    public final List<SubscriberParameter> getParameters() {
        if (null == parameters) {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    public final void setParameters(List<SubscriberParameter> parameters) {
        this.parameters = parameters;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * @return the accountId
     */
    public final Long getAccountId() {
        return accountId;
    }

    /**
     * @param accountId the accountId to set
     */
    public final void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    // Leaves out parameters, so printing a subscriber does not touch its lazily fetched parameter
    // list.
    @Override
    public String toString() {
        return String.format("%s[id=%s msisdn=%s accountId=%s]",
                getClass().getSimpleName(),
                this.id,
                this.msisdn,
                this.accountId);
    }
}
