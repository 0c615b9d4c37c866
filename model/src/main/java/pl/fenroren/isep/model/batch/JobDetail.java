/*
 * Maps one row of the JOB_DETAIL table through JPA. Each row records one execution of a named job
 * on an instance: its execution id, status, processed count, run start and finish times, and a
 * query date. Callers find rows through the ten named queries declared on the class, referring to
 * them by the QRY_ constants, and every one of those queries filters on instanceName. The id comes
 * from a database sequence when the entity is persisted. The setters do no checking, so the
 * non-null columns are enforced only by the database at flush time.
 */
package pl.fenroren.isep.model.batch;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeConverter;
import pl.fenroren.isep.model.util.jpa.LocalDateTimeToStringConverter;

@Entity
@Table(name = "JOB_DETAIL")
@NamedQueries({
        // The ordered queries (findByLastRun, findByLastQueryDateAndStatus, findByFirstQueryDate,
        // findByLastQueryDate) return every matching row sorted. A caller that wants only the
        // newest or oldest row must take the first result. No unique constraint is declared on
        // name or executionId, so findByName and findByExecId can also return several rows.
        // BETWEEN includes both ends: with from=10:00 and to=11:00, a row whose queryDate is
        // exactly 11:00 matches.
        @NamedQuery(name = JobDetail.QRY_FIND_BY_NAME, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.instanceName=:instanceName and i.name=:name"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_LAST_RUN, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.instanceName=:instanceName and i.name=:name ORDER BY i.lastRunStartDate desc"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_LAST_QUERY_DATE_AND_STATUS, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.name=:name and i.instanceName=:instanceName and i.status=:status ORDER BY i.queryDate desc"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_EXEC_ID, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.instanceName=:instanceName and i.executionId=:executionId"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_STATUS, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.instanceName=:instanceName and i.status=:status"),
        @NamedQuery(name = JobDetail.QRY_FIND_FROM_TO, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.instanceName=:instanceName and i.queryDate BETWEEN :from AND :to"),
        @NamedQuery(name = JobDetail.QRY_FIND_FROM_TO_AND_STATUS, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.queryDate BETWEEN :from AND :to and i.instanceName=:instanceName and i.status=:status"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_FIRST_QUERY_DATE, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.name=:name AND i.instanceName=:instanceName ORDER BY i.queryDate asc"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_LAST_QUERY_DATE, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.name=:name and i.instanceName=:instanceName ORDER BY i.queryDate desc"),
        @NamedQuery(name = JobDetail.QRY_FIND_BY_QUERY_DATE, query =
                "SELECT i FROM JobDetail i " +
                        "WHERE i.queryDate=:queryDate and i.instanceName=:instanceName")

})
public class JobDetail implements Identifiable<Long>, Serializable {


    private static final long serialVersionUID = -1314978488935729722L;


    // These strings must stay equal to the name attributes of the NamedQuery annotations above,
    // because callers look the queries up by these constants.
    public static final String QRY_FIND_BY_NAME = "JobDetail.findByName";
    public static final String QRY_FIND_BY_LAST_RUN = "JobDetail.findByLastRun";
    public static final String QRY_FIND_BY_LAST_QUERY_DATE_AND_STATUS = "JobDetail.findByLastQueryDateAndStatus";
    public static final String QRY_FIND_BY_EXEC_ID = "JobDetail.findByExecId";
    public static final String QRY_FIND_BY_STATUS = "JobDetail.findByStatus";
    public static final String QRY_FIND_FROM_TO = "JobDetail.findFromTo";
    public static final String QRY_FIND_FROM_TO_AND_STATUS = "JobDetail.findFromToAndStatus";
    public static final String QRY_FIND_BY_FIRST_QUERY_DATE = "JobDetail.findByFirstQueryDate";
    public static final String QRY_FIND_BY_LAST_QUERY_DATE = "JobDetail.findByLastQueryDate";
    public static final String QRY_FIND_BY_QUERY_DATE = "JobDetail.findByQueryDate";

    // The status is stored by constant name in a column of length 30. Renaming a constant leaves
    // rows already stored under the old name unmatched by the status queries and unreadable as
    // this enum.
    public enum Status {
        COMPLETED, PROCESSING, FAILED, RESTARTED
    }

    // With allocationSize 1, each insert takes exactly one value from SEQ_JOB_DETAIL_ID, so ids
    // follow the database sequence with no block caching.
    @Id
    @SequenceGenerator(name = "JobDetailIdGenerator", allocationSize = 1, sequenceName = "SEQ_JOB_DETAIL_ID")
    @GeneratedValue(generator = "JobDetailIdGenerator", strategy = GenerationType.SEQUENCE)
    @Column(name = "ID")
    private Long id;

    @Column(name = "NAME", nullable = false)
    private String name;

    @Column(name = "INSTANCE_NAME", nullable = false)
    private String instanceName;

    @Column(name = "EXECUTION_ID", nullable = false)
    private Long executionId;

    // A primitive int, so a new instance holds 0 until it is set, and the column never receives
    // null.
    @Column(name = "PROCESSED_AMOUNT", nullable = false)
    private int processedAmount;

    @Column(name = "STATUS", length = 30, nullable = false)
    @Enumerated(EnumType.STRING)
    private Status status;

    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "LAST_RUN_START_DATE", length = 30, nullable = false)
    private LocalDateTime lastRunStartDate;

    // This is the only nullable date column, so getLastRunFinishDate may return null.
    @Convert(converter = LocalDateTimeConverter.class)
    @Column(name = "LAST_RUN_FINISH_DATE", length = 30, nullable = true)
    private LocalDateTime lastRunFinishDate;

    // queryDate uses a different converter from the two run dates. The BETWEEN and ORDER BY
    // clauses on queryDate compare whatever form that converter writes to the column.
    @Convert(converter = LocalDateTimeToStringConverter.class)
    @Column(name = "QUERY_DATE", length = 30, nullable = false)
    private LocalDateTime queryDate;

    // JPA needs this public no-argument constructor to create instances when it loads rows.
    public JobDetail() {
        super();
    }

    // This returns null until the entity has been persisted and the sequence value has been
    // assigned.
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

    // This is the only getter for queryDate; its setter is setQueryDate.
    public LocalDateTime getQueryDateDate() {
        return queryDate;
    }

    public void setQueryDate(LocalDateTime queryDate) {
        this.queryDate = queryDate;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Long getExecutionId() {
        return executionId;
    }

    public void setExecutionId(Long executionId) {
        this.executionId = executionId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public LocalDateTime getLastRunFinishDate() {
        return lastRunFinishDate;
    }

    public void setLastRunFinishDate(LocalDateTime lastRunFinishDate) {
        this.lastRunFinishDate = lastRunFinishDate;
    }

    public LocalDateTime getLastRunStartDate() {
        return lastRunStartDate;
    }

    public void setLastRunStartDate(LocalDateTime lastRunStartDate) {
        this.lastRunStartDate = lastRunStartDate;
    }

    // The text leaves out instanceName, executionId and processedAmount, so two runs of the same
    // job can print alike apart from id and dates.
    public String toString() {
        return "JobDetail [id=" + id + ", name=" + name + ", status=" + status + ", lastRunStartDate=" + getLastRunStartDate() + ", lastRunFinishDate=" + getLastRunFinishDate() + " , queryDate=" + queryDate + "]";
    }

    public int getProcessedAmount() {
        return processedAmount;
    }

    public void setProcessedAmount(int processedAmount) {
        this.processedAmount = processedAmount;
    }
}
