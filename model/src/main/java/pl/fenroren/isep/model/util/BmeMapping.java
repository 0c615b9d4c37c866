package pl.fenroren.isep.model.util;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Bme mapping class.
 *
 */
@Entity
@Table(name = "BME_MAPPING")
public class BmeMapping {

    /**
     * Id has no generator, so callers must set it before persisting.
     */
    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Balance name, service name and dynamic SQL are each unique on their own, so every balance
     * name and every service name appears in at most one mapping row; each is also NOT NULL.
     */
    @Column(name = "BALANCE_NAME", length = 20, nullable = false, unique = true)
    private String balanceName;

    @Column(name = "SERVICE_NAME", length = 20, nullable = false, unique = true)
    private String serviceName;

    /**
     * Limited to 256 characters by the column definition; longer values fail on insert or update.
     */
    @Column(name = "DYNAMIC_SQL", length = 256, nullable = false, unique = true)
    private String dynamicSql;

    /**
     * @return the balanceName
     */
    public String getBalanceName() {
        return balanceName;
    }

    /**
     * @param balanceName the balanceName to set
     */
    public void setBalanceName(final String balanceName) {
        this.balanceName = balanceName;
    }

    /**
     * @return the dynamicSql
     */
    public String getDynamicSql() {
        return dynamicSql;
    }

    /**
     * @param dynamicSql the dynamicSql to set
     */
    public void setDynamicSql(final String dynamicSql) {
        this.dynamicSql = dynamicSql;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName the serviceName to set
     */
    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

}
