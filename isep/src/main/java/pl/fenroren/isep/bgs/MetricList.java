/*
 * Holds a list of Metric entries that most paths rebuild through a HashSet, which drops duplicates
 * and loses order. A lookup matches on metric name and parameters, and one shared ObjectMapper
 * turns the list into JSON and back.
 */
package pl.fenroren.isep.bgs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class MetricList implements Serializable {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private List<Metric> metrics;

    public MetricList(){
        this.metrics = new ArrayList<>();
    }

    public MetricList(List<Metric> metrics) {
        // A HashSet drops entries equal under Metric.equals, and a null list throws
        // NullPointerException.
        this.metrics = new ArrayList<Metric>(new HashSet<>(metrics));
    }

    public MetricList(Metric... metrics) {
        // Not deduplicated, and Arrays.asList gives a fixed-size list backed by the array until an
        // add or set replaces it.
        this.metrics = Arrays.asList(metrics);
    }

    public List<Metric> getMetrics() {
        // Returns a read-only view, so callers must change the list through setMetrics or
        // addMetrics.
        return Collections.unmodifiableList(metrics);
    }

    public void setMetrics(List<Metric> metrics) {
        this.metrics = new ArrayList<Metric>(new HashSet<>(metrics));
    }
    
    public void addMetrics(Metric ... metrics) {
    	// New metrics go into the set first, and addAll keeps an element that is already present.
    	// So if an existing entry A with value 1 meets an equal A with value 2, the stored A ends
    	// up with value 2.
    	Set<Metric> metricSet = new HashSet<Metric>(Arrays.asList(metrics));
    	metricSet.addAll(this.metrics);
        this.metrics = new ArrayList<Metric>(metricSet);
    }
    
    public void addMetrics(Collection<Metric> metrics) {
    	Set<Metric> metricSet = new HashSet<Metric>(metrics);
    	metricSet.addAll(this.metrics);
        this.metrics = new ArrayList<Metric>(metricSet);
    }

    public Optional<String> metricValue(final String metricName, final String... parameters) throws IllegalArgumentException {
        // Builds a probe metric from the name and parameters, so a match depends on Metric.equals
        // treating it as equal to a stored entry.
        final Metric metric = new Metric(metricName, parameters);
        final int index = metrics.indexOf(metric);
        if (index < 0) {
            return Optional.empty();
        } else {
            // A match whose value is null also gives an empty result.
            return Optional.ofNullable(metrics.get(index).getValue());
        }
    }

    public String toJson() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static MetricList fromJson(final String metricListJson) throws IllegalArgumentException {
        try {
            return MAPPER.readValue(metricListJson, MetricList.class);
        } catch (IOException e) {
            // Parse and input errors are rethrown as unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
