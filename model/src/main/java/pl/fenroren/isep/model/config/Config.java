/*
 * Maps one CONFIG row through JPA. Each row holds a string value and an optional long description,
 * keyed by a composite primary key of name and module. The two named queries look values up by
 * name alone or by name and module, and the QRY_PARAM constants give their placeholder names.
 */
package pl.fenroren.isep.model.config;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;

@Entity
@Table(name = "CONFIG")
@NamedQueries({
        // The key includes the module, so findByName can return one row per module for the same
        // name. findByNameAndModule matches the full key and so returns at most one row.
        @NamedQuery(name = Config.QRY_FIND_BY_NAME, query =
                "SELECT c FROM Config c WHERE c.pk.name = :name"),
        @NamedQuery(name = Config.QRY_FIND_BY_NAME_AND_MODULE, query =
                "SELECT c FROM Config c WHERE c.pk.name = :name AND c.pk.module=:module")
})
public class Config implements Identifiable<ConfigPK>, Serializable {
    public static final String QRY_FIND_BY_NAME = "Config.findByName";
    public static final String QRY_FIND_BY_NAME_AND_MODULE = "Config.findByNameAndModule";
    // These values must match the :name and :module placeholders in the queries above.
    public static final String QRY_PARAM_NAME = "name";
    public static final String QRY_PARAM_MODULE = "module";

    private static final long serialVersionUID = -1892936971719613913L;

    @EmbeddedId
    private ConfigPK pk;

    @Column(name = "VALUE", nullable = false)
    private String value;

    @Lob
    @Column(name = "DESCRIPTION")
    private String description;

    public Config() {
    }

    public Config(ConfigPK pk) {
        this.pk = pk;
    }

    public Config(ConfigPK pk, String value) {
        this(pk);
        this.value = value;
    }

    // The constructors chain, each setting one field more than the last. The pk is never checked,
    // so it stays null when null is passed.
    public Config(ConfigPK pk, String value, String description) {
        this(pk, value);
        this.description = description;
    }

    @Override
    public ConfigPK getId() {
        return pk;
    }

    // getName and getModule dereference pk, so on an instance built without a key they throw
    // NullPointerException. toString does the same.
    public String getName() {
        return pk.getName();
    }

    public String getModule() {
        return pk.getModule();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return String.format("%s[name=%s, module=%s, value=%s]", getClass().getSimpleName(), pk.getName(), pk.getModule(),  value);
    }
}
