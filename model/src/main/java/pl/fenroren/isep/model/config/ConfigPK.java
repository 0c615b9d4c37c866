/*
 * Composite key embedded in Config and mapped to the NAME and MODULE columns. equals and hashCode
 * both use the two parts, so em.find matches a row only when both the name and the module are the
 * same.
 */
package pl.fenroren.isep.model.config;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Identifier of a Config entry: its name within a module.
 */
@Embeddable
public class ConfigPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME")
    private String name;

    @Column(name = "MODULE")
    private String module;

    /**
     * JPA needs a public no-argument constructor to build the key when it loads rows.
     */
    public ConfigPK() {
    }

    public ConfigPK(String name, String module) {
        this.name = name;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public String getModule() {
        return module;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ConfigPK))
            return false;
        ConfigPK other = (ConfigPK) obj;
        // Objects.equals allows either part to be null, and two keys whose parts are both null are
        // equal.
        return Objects.equals(name, other.name) && Objects.equals(module, other.module);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, which keeps the two consistent when the key
        // is used in hashed collections.
        return Objects.hash(name, module);
    }
}
