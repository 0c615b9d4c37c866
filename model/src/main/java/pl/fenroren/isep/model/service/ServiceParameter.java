/*
 * Maps a parameter row that belongs to one service, stored in the shared BaseParameter mapping
 * with discriminator value SERVICE. The value conversion and the name, value and script fields
 * come from BaseParameter through the converter passed in. A lifecycle callback throws
 * IllegalStateException whenever the service is missing at persist, update or load, so a parameter
 * needs its service set before it is flushed.
 */
package pl.fenroren.isep.model.service;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * JPA representation of a service parameter.
 */
@Entity
@DiscriminatorValue("SERVICE")
@NamedQueries({
    // The query filters only on name, so parameters with the same name in different services all
    // match.
    @NamedQuery(
        name = ServiceParameter.QRY_FIND_BY_NAME,
        query = "SELECT p FROM ServiceParameter p WHERE p.name = :name"
    )

})
public class ServiceParameter extends BaseParameter {

    public static final String QRY_FIND_BY_NAME = "ServiceParameter.findByName";
    private static final long serialVersionUID = 2550047135755893324L;

    // This is the owning side of Service.parameters, so this field, and not the service's list,
    // writes SERVICE_ID.
    @ManyToOne
    @JoinColumn(
        name = "SERVICE_ID",
        referencedColumnName = "ID",
        foreignKey = @ForeignKey(
            name = "FK_PARAMETER_SERVICE",
            foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"
        )
    )
    private Service service;

    public ServiceParameter() {
    }

    public ServiceParameter(Service service, Converter<?> converter) {
        super(converter);
        this.service = service;
    }

    public ServiceParameter(Service service, Converter<?> converter, String name, Object value) {
        super(converter, name, value);
        this.service = service;
    }

    public ServiceParameter(Service service, Converter<?> converter, String name, String value, boolean script) {
        super(converter, name, value, script);
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    // Also runs after load, so reading a row whose SERVICE_ID is null fails with
    // IllegalStateException instead of returning an entity without a service.
    @PrePersist
    @PreUpdate
    @PostLoad
    protected void assertService() {
        if (null == this.service) {
            throw new IllegalStateException("Service is not set");
        }
    }
}
