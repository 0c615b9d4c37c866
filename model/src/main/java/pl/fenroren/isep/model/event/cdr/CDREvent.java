/*
 * Defines the abstract base for call detail record events. Its rows live in EVENT_CDR, joined to
 * EVENT by ID, and a database cascade removes them when the EVENT row is deleted. Below this
 * class, single-table inheritance keeps every CDR subclass in that one table. A unique index on
 * record date, sequence number and account identifies a record, and getUniqueKey exposes the same
 * three values as a map keyed by field name. The constructor fixes the channel to CDR, while
 * subclasses set the CDR type and event type. CDR events carry no operation parameters.
 */
package pl.fenroren.isep.model.event.cdr;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.UniqueKey;
import pl.fenroren.isep.model.UniqueKeyHolder;
import pl.fenroren.isep.model.event.Event;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;

/**
 * An abstract CDR event.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@PrimaryKeyJoinColumn(name = "ID", referencedColumnName = "ID",
				foreignKey = @ForeignKey(name = "FK_EVENT_CDR_EVENT",
				foreignKeyDefinition = "FOREIGN KEY (ID) " +
												"REFERENCES EVENT (ID) " +
												"ON DELETE CASCADE")
)
@Table(name = "EVENT_CDR", indexes = {
				@Index(name = "UID_EVENT_CDR_RD_SN_ACCOUNT",
								columnList = "RECORD_DATE, SEQUENCE_NUMBER, ACCOUNT",
								unique = true)})
public abstract class CDREvent extends Event implements Serializable, UniqueKeyHolder<CDREvent> {

    // Used both as the subclasses' @DiscriminatorValue and as the eventType they assign in their
    // constructors, which keeps the two in step.
    public static final String EVENT_TYPE_CDR_3 = "CDR_3";
    public static final String EVENT_TYPE_CDR_4 = "CDR_4";
    public static final String EVENT_TYPE_CDR_8 = "CDR_8";

    // Has no setter. The shown subclasses set 3, 4 or 8 in their constructors.
    @Column(name = "CDR_TYPE", nullable = false)
    protected int cdrType;

    /**
     * CDR record time.
     */
    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "RECORD_DATE", nullable = false)
    protected LocalDateTime recordDate;

    /**
     * CDR sequence number.
     */
    @Column(name = "SEQUENCE_NUMBER", nullable = false)
    protected long sequenceNumber;

    @Column(name = "ACCOUNT", nullable = false)
    protected long account;

    // Appears in the subclasses' regex strings as the ACCOUNT_TYPE value.
    @Column(name = "ACCOUNT_TYPE", nullable = false)
    protected long accountType;

    // Sets the channel for every CDR subclass, which satisfies the non-null CHANNEL column
    // inherited from Event.
    protected CDREvent() {
        channel = Channel.CDR;
    }

    public int getCdrType() {
        return cdrType;
    }

    public LocalDateTime getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(final LocalDateTime recordDate) {
        this.recordDate = recordDate;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(final long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public long getAccount() {
        return account;
    }

    public void setAccount(final long account) {
        this.account = account;
    }

    public long getAccountType() {
        return accountType;
    }

    public void setAccountType(final long accountType) {
        this.accountType = accountType;
    }

    // The anonymous key keeps a reference to this event and reads the fields each time
    // getKeyDefinition is called. A setter call made after getUniqueKey therefore changes later
    // definitions.
    @Override
    public UniqueKey<CDREvent> getUniqueKey() {
        return new UniqueKey<CDREvent>() {

            @Override
            public Class<CDREvent> getEnclosingClass(){
                return CDREvent.class;
            }

            @Override
            public Map<String, Object> getKeyDefinition(){
                // The map keys are field names, not column names, and match the unique index
                // columns. The long values are boxed, recordDate may be null, and the returned map
                // rejects changes.
                return Collections.unmodifiableMap(
                                new HashMap<String, Object>(){
                                    {
                                        put("sequenceNumber", sequenceNumber);
                                        put("account", account);
                                        put("recordDate", recordDate);
                                    }
                                }
                );
            }

            @Override
            public String toString() {
                // getSimpleName of an anonymous class is an empty string, so the output starts
                // like "[type=CDREvent, definition={...}]".
                return String.format("%s[type=%s, definition=%s]",
                                getClass().getSimpleName(), getEnclosingClass().getSimpleName(), getKeyDefinition());
            }

        };
    }

    @Override
    public Map<String, String> getOperationParameters() {
        // CDR events have no OperationParameters
        return Collections.emptyMap();
    }

    @Override
    public String toString() {
        // Prints only a few fields. The recharge subclasses delegate toString to their superclass
        // and so end up here, because the intermediate classes do not override it.
        return String.format("%s[id=%s, eventType=%s, msisdn=%s]",
                getClass().getSimpleName(), id, eventType, msisdn);
    }

}
