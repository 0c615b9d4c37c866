/*
 * Immutable pair of a remaining retry count and a wait interval in milliseconds, written to JSON
 * as maxRetry and intervalMilis. decrementMaxRetry counts down by returning a new object instead
 * of changing this one, so a shared instance is never altered. Like EN, the class names the
 * "cycleFilter" filter, so toJSON supplies a provider that keeps every property.
 */
package pl.fenroren.isep.en;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.io.Serializable;

@JsonFilter("cycleFilter")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSerialize
public class RetryPolicy implements Serializable {

    private static final long serialVersionUID = 4325898548729855010L;

    private final int maxRetry;

    private final int intervalMilis;

    /**
     * Defaults to 3 retries spaced 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public RetryPolicy() {
        this.maxRetry = 3;
        this.intervalMilis = 5 * 60 * 1000;
    }

    public RetryPolicy(final int maxRetry, final int intervalMilis) {
        this.maxRetry = maxRetry;
        this.intervalMilis = intervalMilis;
    }

    @JsonProperty("maxRetry")
    public int getMaxRetry() {
        return maxRetry;
    }

    @JsonProperty("intervalMilis")
    public int getIntervalMilis() {
        return intervalMilis;
    }

    /**
     * No lower bound is enforced: starting from 3, successive calls give 2, 1, 0 and then -1, so
     * any stop at zero is up to the caller.
     */
    public RetryPolicy decrementMaxRetry() {
        return new RetryPolicy(maxRetry - 1, intervalMilis);
    }

    public final String toJSON() throws IOException {
        SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.serializeAllExcept();
        FilterProvider filters = new SimpleFilterProvider().addFilter("cycleFilter", filter);
        return new ObjectMapper().writer(filters).withDefaultPrettyPrinter().writeValueAsString(this);
    }

    public static RetryPolicy fromJSON(final String json) throws IOException {
        return new ObjectMapper().readValue(json, RetryPolicy.class);
    }

    @Override
    public String toString() {
        return "RetryPolicy{" +
                "maxRetry=" + maxRetry +
                ", intervalMillis=" + intervalMilis +
                '}';
    }
}
