/*
 * Normalises phone numbers to digit strings with country code 48: a bare 9-digit number gets the
 * prefix, an 11-digit number is kept as is. Other input is stripped of non-digits and leading
 * zeros before the same check, and null or a failed check throws IllegalArgumentException.
 * getAsString returns its argument unchanged.
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("MSISDNConverter")
public class MSISDNConverter extends Converter<String> {

    public static final String COUNTRY_CODE_PL = "48";

    /**
     * String.matches requires the whole string to be exactly 9 or exactly 11 digits.
     */
    public static final String MSISDN_PATTERN = "\\d{9}|\\d{11}";

    @Override
    public String getAsString(String object) throws IllegalArgumentException {
        return object;
    }

    @Override
    public String getAsObject(String string) throws IllegalArgumentException {
        if (string == null) {
            throw new IllegalArgumentException("Illegal to pass null msisdn argument");
        }
        String msisdn = string;

        if (msisdn.matches(MSISDNConverter.MSISDN_PATTERN)) {
            return (msisdn.length() == 9) ? MSISDNConverter.COUNTRY_CODE_PL + msisdn : msisdn;
        }

        // drop non-digit characters and leading zeros, then prefix local numbers with the country code
        msisdn = msisdn.replaceAll("\\D", "");
        while (msisdn.startsWith("0")) {
            msisdn = msisdn.substring(1);
        }
        // Example: "0 123 456 789" becomes "0123456789", then "123456789", then "48123456789". An
        // 11-digit result is kept even if it does not start with 48, and 10 or 12 remaining digits
        // throw.
        if (!msisdn.matches(MSISDNConverter.MSISDN_PATTERN)) {
            throw new IllegalArgumentException("Invalid msisdn format: " + string);
        }
        return (msisdn.length() == 9) ? MSISDNConverter.COUNTRY_CODE_PL + msisdn : msisdn;
    }

    @Override
    public String defaultValue() {
        return "48123456789";
    }
}
