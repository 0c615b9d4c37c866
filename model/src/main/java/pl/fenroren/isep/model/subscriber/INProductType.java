/*
 * Dictionary entity keyed by a product type string that links each type to a tariff plan and a
 * starter flag. Equality, hashing and ordering all use productType alone, so two instances with
 * the same key count as the same entry whatever their plan or flag. The named queries select types
 * by their plan's tariffId or by the starter flag.
 */
package pl.fenroren.isep.model.subscriber;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

@Entity
@NamedQueries(value = {
        @NamedQuery(name = "INProductType.findByTariffId",
                query = "SELECT i FROM INProductType i WHERE i.tariffPlan.tariffId = :tariffId"),
        @NamedQuery(name = "INProductType.findByStarter",
                query = "SELECT i FROM INProductType i WHERE i.starter = :starter") })
@Table(name = "DICT_IN_PRODUCT_TYPE")
public class INProductType implements Comparable<INProductType>, Identifiable<String>, Serializable {

    private static final long serialVersionUID = 1L;

    // Natural key with no generator, so it must be set through a constructor or setter before the
    // entity is persisted.
    @Id
    @Column(name = "PRODUCT_TYPE")
    private String productType;

    // Stored as one character through BooleanConverter, with a database default of 'F'; the
    // two-argument constructor leaves this field null.
    @Convert(converter = BooleanConverter.class)
    @Column(name = "STARTER", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
    private Boolean starter;

    @ManyToOne
    @JoinColumn(name = "TARIFF_PLAN_ID", referencedColumnName = "TARIFF_PLAN_ID", foreignKey = @ForeignKey(name = "FK_DIPT_DTP", foreignKeyDefinition = "FOREIGN KEY (TARIFF_PLAN_ID) REFERENCES DICT_TARIFF_PLAN (TARIFF_PLAN_ID)"))
    private TariffPlan tariffPlan;

    public INProductType() {
    }

    public INProductType(String productType, TariffPlan tariffPlan) {
        this.productType = productType;
        this.tariffPlan = tariffPlan;
    }

    public INProductType(String productType, TariffPlan tariffPlan, Boolean starter) {
        this(productType, tariffPlan);
        this.starter = starter;
    }

    @Override
    public String getId() {
        return productType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public TariffPlan getTariffPlan() {
        return tariffPlan;
    }

    public void setTariffPlan(TariffPlan tariffPlan) {
        this.tariffPlan = tariffPlan;
    }

    public Boolean getStarter() {
        return starter;
    }

    public void setStarter(Boolean starter) {
        this.starter = starter;
    }

    // Agrees with equals: a null productType hashes to 0, and two null keys compare equal.
    @Override
    public int hashCode() {
        return productType != null ? productType.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also returns false for a null argument.
        if (!(object instanceof INProductType)) {
            return false;
        }
        INProductType other = (INProductType) object;
        return Objects.equals(this.productType, other.productType);
    }

    @Override
    public String toString() {
        // Prints an empty tariff name when no plan is set, so no null plan is dereferenced.
        return String.format("%s[productType=%s, tariffName=%s, starter=%s]",
                this.getClass().getSimpleName(),
                productType,
                tariffPlan != null ? tariffPlan.getTariffName() : "",
                starter);
    }

    // Null instances sort before any instance, and the null base comparator treats all non-null
    // instances as equal. The tie is then broken by productType, with a null key sorting before
    // "A".
    private static final Comparator<INProductType> IN_PRODUCT_TYPE_COMPARATOR = Comparator
            .nullsFirst((Comparator<INProductType>) null).thenComparing(INProductType::getProductType, Comparator.nullsFirst(String::compareTo));

    // Consistent with equals, since both look only at productType; a.compareTo(null) is positive.
    @Override
    public int compareTo(INProductType other) {
        return IN_PRODUCT_TYPE_COMPARATOR.compare(this, other);
    }
}
