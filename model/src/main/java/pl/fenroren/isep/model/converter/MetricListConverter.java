/*
 * Delegates both directions to MetricList's own JSON methods, with a newly constructed MetricList
 * as the default.
 */
package pl.fenroren.isep.model.converter;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.bgs.MetricList;

@Entity
@DiscriminatorValue("MetricListConverter")
public class MetricListConverter extends Converter<MetricList> {

    @Override
    public String getAsString(MetricList object) throws IllegalArgumentException {
        return object.toJson();
    }

    @Override
    public MetricList getAsObject(String string) throws IllegalArgumentException {
        // Whether malformed JSON makes validateValue return false depends on fromJson throwing
        // IllegalArgumentException.
        return MetricList.fromJson(string);
    }

    @Override
    public MetricList defaultValue() {
        return new MetricList();
    }
}
