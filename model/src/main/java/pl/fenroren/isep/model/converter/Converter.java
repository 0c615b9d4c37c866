/*
 * Base of a family of persisted converters that turn a typed value into a string and back, all
 * stored in one DICT_CONVERTER table with the subclass chosen by CONVERTER_ID. Each subclass
 * supplies getAsString, getAsObject and defaultValue, and validateValue checks a string by
 * attempting getAsObject.
 */
package pl.fenroren.isep.model.converter;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "CONVERTER_ID")
@Table(name = "DICT_CONVERTER")
public abstract class Converter<T> implements Identifiable<String>, Serializable {

    private static final long serialVersionUID = -3528448885419481354L;

    /**
     * Defaults to the concrete class's simple name, matching each shown subclass's discriminator
     * value, so key and discriminator share one column and value, e.g. "LongConverter".
     */
    @Id
    @Column(name = "CONVERTER_ID", nullable = false, length = 255)
    protected String converterId = this.getClass().getSimpleName();

    public abstract String getAsString(T object) throws IllegalArgumentException;
    public abstract T getAsObject(String string) throws IllegalArgumentException;

    public abstract T defaultValue();

    @Override
    public String getId() {
        return converterId;
    }

    /**
     * Only IllegalArgumentException and its subclasses count as invalid; any other runtime
     * exception from getAsObject reaches the caller instead of a false result.
     */
    public boolean validateValue(String stringValue) {
        try {
            getAsObject(stringValue);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
