package pl.fenroren.isep.bgs;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A named BGS metric with its parameters and value. Equality covers name and parameters only, so
 * a probe without a value finds the metric in a MetricList.
 */
public class Metric implements Serializable {
    private String name;
    private String[] parameters;
    private String value;

    public Metric() {
    }

    public Metric(String name, String... parameters) {
        this.name = name;
        // The varargs array is stored as given. Changing it later changes equals and hashCode and
        // can lose the metric in a hash-based collection.
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getParameters() {
        return parameters;
    }

    public void setParameters(String... parameters) {
        this.parameters = parameters;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Metric))
            return false;
        Metric other = (Metric) obj;
        return Objects.equals(name, other.name) && Arrays.equals(parameters, other.parameters);
    }

    @Override
    public int hashCode() {
        // value is left out here as it is in equals, which keeps the two consistent.
        return 31 * Objects.hashCode(name) + Arrays.hashCode(parameters);
    }
}
