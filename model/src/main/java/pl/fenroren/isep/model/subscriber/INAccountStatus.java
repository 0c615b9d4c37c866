/*
 * Account status codes mapped to single-letter values, which are used both in XML binding through
 * XmlEnumValue and in string lookups through fromValue.
 */
package pl.fenroren.isep.model.subscriber;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="AccountStateType")
@XmlEnum
public enum INAccountStatus {
    /** Status rachunku: Aktywny. */
    @XmlEnumValue("A") ACTIVE("A"),
    /** Status rachunku: Nieaktywny. */
    @XmlEnumValue("D") DORMANT("D"),
    /** Status rachunku: Zamrożony. */
    @XmlEnumValue("F") FROZEN("F"),
    @XmlEnumValue("P") PREUSED("P"),
    /** Status rachunku: Zawieszony. */
    @XmlEnumValue("S") SUSPENDED("S"),
    /** Status rachunku: Zakończony. */
    @XmlEnumValue("T") TERMINATED("T");
   
	private final String value;
    
	INAccountStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans every constant and compares its letter, so "F" yields FROZEN; null or an unknown
     * letter falls through to IllegalArgumentException.
     */
    public static INAccountStatus fromValue(String value) {
        for (INAccountStatus status : INAccountStatus.values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unknown account status: " + value);
    }
    
    /**
     * Returns the constant name rather than the letter: FROZEN.value() is "FROZEN", while
     * getValue() is "F".
     */
    public String value() {
        return this.name();
    }

}
