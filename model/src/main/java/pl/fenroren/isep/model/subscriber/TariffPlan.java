package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.Operator;

/**
 * Class providing an implementation of a {@link TariffPlan} entity.
 * <p/>
 * The entity represents tariff plan of a subscriber.
 */
@Entity
@Table(name = "DICT_TARIFF_PLAN",
        uniqueConstraints = @UniqueConstraint(name = "UC_DTP_TARIFF_ID", columnNames = "TARIFF_ID"))
@NamedQueries({
        // This query looks up by the primary key, so it returns at most one row. The tariffId
        // query is also single-valued because of the UC_DTP_TARIFF_ID unique constraint.
        @NamedQuery(name = TariffPlan.QRY_FIND_BY_TARIFF_PLAN_ID,
                query = "SELECT tp FROM TariffPlan tp WHERE tp.tariffPlanId=:tariffPlanId"),
        @NamedQuery(name = TariffPlan.QRY_FIND_BY_TARIFF_ID,
                query = "SELECT tp FROM TariffPlan tp WHERE tp.tariffId=:tariffId"),
        @NamedQuery(name = TariffPlan.QRY_FIND_BY_BRAND,
                query = "SELECT tp FROM TariffPlan tp WHERE tp.brand=:brand"),
        @NamedQuery(name = TariffPlan.QRY_FIND_BY_TARIFF_NAME,
                query = "SELECT tp FROM TariffPlan tp WHERE tp.tariffName=:tariffName"),
        @NamedQuery(name = TariffPlan.QRY_FIND_BY_IN_PRODUCT_TYPE,
                query = "SELECT tp FROM INProductType pt join pt.tariffPlan tp WHERE pt.productType=:productType")
})
public class TariffPlan implements Comparable<TariffPlan>, Identifiable<Long>, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String QRY_FIND_BY_BRAND = "TariffPlan.findByBrand";
    public static final String QRY_FIND_BY_IN_PRODUCT_TYPE = "TariffPlan.findByInProductType";
    public static final String QRY_FIND_BY_TARIFF_ID = "TariffPlan.findByTariffId";
    public static final String QRY_FIND_BY_TARIFF_PLAN_ID = "TariffPlan.findByTariffPlanId";
    public static final String QRY_FIND_BY_TARIFF_NAME = "TariffPlan.findByTariffName";

    // This id is not generated, so tariffPlanId must be assigned by the caller before the plan is
    // persisted.
    @Id
    @Column(name = "TARIFF_PLAN_ID")
    private Long tariffPlanId;

    @Column(name = "TARIFF_ID", nullable = false)
    private String tariffId;

    @Column(name = "TARIFF_NAME", nullable = false)
    private String tariffName;

    @Enumerated(EnumType.STRING)
    @Column(name = "BRAND", nullable = false, length = 30)
    private Brand brand;

    // The join uses the OPERATOR column rather than a numeric id. Deleting the operator row sets
    // this column to null, so getOperator() may return null.
    @ManyToOne
    @JoinColumn(name = "OPERATOR", referencedColumnName = "OPERATOR",
            foreignKey = @ForeignKey(name = "FK_DTP_OPERATOR", foreignKeyDefinition = "FOREIGN KEY (OPERATOR) REFERENCES DICT_OPERATOR (OPERATOR) ON DELETE SET NULL"))
    private Operator operator;


    /**
     * Creates a new instance.
     */
    public TariffPlan() {
        // For JPA
    }

    /**
     * Creates a new instance.
     *
     * @param tariffPlanId  unique tariff plan ID
     * @param tariffId      unique tariff ID
     * @param tariffName    tariff name
     * @param brand         company brand
     */
    public TariffPlan(final Long tariffPlanId,
                      final String tariffId,
                      final String tariffName,
                      final Brand brand) {
        this.tariffPlanId = tariffPlanId;
        this.tariffId = tariffId;
        this.tariffName = tariffName;
        this.brand = brand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getId() {
        return tariffPlanId;
    }

    /**
     * @return the tariffPlanId
     */
    public Long getTariffPlanId() {
        return tariffPlanId;
    }

    /**
     * @param tariffPlanId the tariffPlanId to set
     */
    public void setTariffPlanId(final Long tariffPlanId) {
        this.tariffPlanId = tariffPlanId;
    }

    /**
     * @return the tariffId
     */
    public String getTariffId() {
        return tariffId;
    }

    /**
     * @param tariffId the tariffId to set
     */
    public void setTariffId(final String tariffId) {
        this.tariffId = tariffId;
    }

    /**
     * @return the tariffName
     */
    public String getTariffName() {
        return tariffName;
    }

    /**
     * @param tariffName the tariffName to set
     */
    public void setTariffName(final String tariffName) {
        this.tariffName = tariffName;
    }

    /**
     * @return the brand
     */
    public Brand getBrand() {
        return brand;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(final Brand brand) {
        this.brand = brand;
    }

    /**
     * @return the operator
     */
    public Operator getOperator() {
        return operator;
    }

    /**
     * @param operator the operator to set
     */
    public void setOperator(final Operator operator) {
        this.operator = operator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The hash depends only on tariffPlanId, matching equals. All plans without an id share
        // hash 0, and changing the id while the plan is in a hash set or map makes it unreachable
        // there.
        int hash = 0;
        hash += null != tariffPlanId ? tariffPlanId.hashCode() : 0;
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        // instanceof also accepts subclasses and returns false for null. Two plans with null ids
        // compare as equal.
        if (!(object instanceof TariffPlan)) {
            return false;
        }
        final TariffPlan other = (TariffPlan) object;
        if ((tariffPlanId == null && other.tariffPlanId != null)
                || tariffPlanId != null && !tariffPlanId.equals(other.tariffPlanId)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format("%s[tariffPlanId=%s, tariffId=%s, tariffName=%s]", getClass().getSimpleName(),
                tariffPlanId, tariffId, tariffName);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Default implementation uses comparison on tariffName.
     *
     * @param other TariffPlan
     * @return value lower than zero, equal zero or greater than zero based on tariff name alphabetical ordering
     */
    @Override
    public int compareTo(final TariffPlan other) {
        // Orders plans by tariffName only, so two different plans with the same name compare as 0,
        // which is not consistent with equals. A TreeSet would keep only one of them. The name
        // column is non-null, but an unsaved plan with a null name throws a NullPointerException
        // here.
        return tariffName.compareTo(other.tariffName);
    }
}
