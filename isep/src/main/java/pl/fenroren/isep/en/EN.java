/*
 * Carries one request as a Jackson-mapped bean built on GenericRequest, adding transaction,
 * channel, timing, schedule, retry and callback data to the msisdn, service, operation and system
 * values read through inherited getters. toJSON writes every non-null property, toCycleJSON writes
 * the same but drops executionSchedule, and fromJSON rebuilds an instance from JSON. Both writers
 * register the "cycleFilter" id because the class names that filter, and the same provider also
 * reaches a nested RetryPolicy, which names the same filter. equals and hashCode read the same
 * nine values, so objects that compare equal also hash alike.
 */
package pl.fenroren.isep.en;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.InterfaceType;

/**
 * The filter id is resolved at write time, so serializing through a mapper with no provider for
 * "cycleFilter" fails rather than writing all fields; NON_NULL drops null properties, but the
 * primitive retry is always written, as 0 when unset.
 */
@JsonFilter("cycleFilter")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EN extends GenericRequest {

    private static final long serialVersionUID = -5791255827670413545L;

    private String transactionId;

    private Channel channel;

    private Channel outboundChannel;

    private Long requestTime;

    private ExecutionSchedule executionSchedule;

    private RetryPolicy retryPolicy;

    private int retry;

    private Long eventId;

    /**
     * Stored under the JSON key "interface", since that word cannot be a Java field name; the
     * getter and setter expose it as getInterface and setInterface.
     */
    @JsonProperty("interface")
    private InterfaceType _interface;

    private String callbackUrl;

    @Override
    public String toString() {
        // Prints only the identifying values; schedule, channels and retry data are left out, and
        // a null value shows as "null".
        return String.format("EN[msisdn=%s, service=%s, operation=%s, transactionId=%s]",
                             getMsisdn(), getService(), getOperation(), transactionId);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Channel getOutboundChannel() {
        return outboundChannel;
    }

    public void setOutboundChannel(Channel outboundChannel) {
        this.outboundChannel = outboundChannel;
    }

    public Long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Long requestTime) {
        this.requestTime = requestTime;
    }

    public ExecutionSchedule getExecutionSchedule() {
        return executionSchedule;
    }

    public void setExecutionSchedule(ExecutionSchedule executionSchedule) {
        this.executionSchedule = executionSchedule;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public InterfaceType getInterface() {
        return _interface;
    }

    public void setInterface(InterfaceType _interface) {
        this._interface = _interface;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * serializeAllExcept with no names keeps every property, so the filter is registered only so
     * the write can resolve "cycleFilter"; a new ObjectMapper is built on each call.
     */
    public final String toJSON() throws IOException {
        SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.serializeAllExcept();
        FilterProvider filters = new SimpleFilterProvider().addFilter("cycleFilter", filter);
        return new ObjectMapper().writer(filters).withDefaultPrettyPrinter().writeValueAsString(this);
    }

    /**
     * Same as toJSON but removes the executionSchedule property by name; a nested RetryPolicy has
     * no property of that name, so it is written whole.
     */
    public final String toCycleJSON() throws IOException {
        SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.serializeAllExcept("executionSchedule");
        FilterProvider filters = new SimpleFilterProvider().addFilter("cycleFilter", filter);
        return new ObjectMapper().writer(filters).withDefaultPrettyPrinter()
                .writeValueAsString(this);
    }

    public static EN fromJSON(final String json) throws IOException {
        return new ObjectMapper().readValue(json, EN.class);
    }

    /**
     * Uses the same nine values as equals and leaves out eventId, executionSchedule, retryPolicy,
     * service and operation, so two requests that differ only in those are equal and share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((channel == null) ? 0 : channel.hashCode());
        result = prime * result + ((_interface == null) ? 0 : _interface.hashCode());
        result = prime * result + ((getMsisdn() == null) ? 0 : getMsisdn().hashCode());
        result = prime * result + ((outboundChannel == null) ? 0 : outboundChannel.hashCode());
        // Folds the high 32 bits into the low ones, as Long.hashCode does; for requestTime
        // 4294967297 (2^32 + 1), 4294967297 ^ 1 is 2^32, which casts to 0.
        result = prime * result + ((requestTime == null) ? 0 : (int) (requestTime ^ (requestTime >>> 32)));
        result = prime * result + retry;
        result = prime * result + ((getSystem() == null) ? 0 : getSystem().hashCode());
        result = prime * result + ((transactionId == null) ? 0 : transactionId.hashCode());
        result = prime * result + ((callbackUrl == null) ? 0 : callbackUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so an EN and an instance of a subclass never compare
        // equal, even with identical values.
        if (getClass() != obj.getClass())
            return false;
        EN other = (EN) obj;
        if (channel == null) {
            if (other.channel != null)
                return false;
        } else if (!channel.equals(other.channel))
            return false;
        // Compared by identity rather than with equals, unlike the other reference fields.
        if (_interface != other._interface)
            return false;
        if (getMsisdn() == null) {
            if (other.getMsisdn() != null)
                return false;
        } else if (!getMsisdn().equals(other.getMsisdn()))
            return false;
        if (outboundChannel == null) {
            if (other.outboundChannel != null)
                return false;
        } else if (!outboundChannel.equals(other.outboundChannel))
            return false;
        if (requestTime == null) {
            if (other.requestTime != null)
                return false;
        } else if (!requestTime.equals(other.requestTime))
            return false;
        if (retry != other.retry)
            return false;
        if (getSystem() == null) {
            if (other.getSystem() != null)
                return false;
        } else if (!getSystem().equals(other.getSystem()))
            return false;
        if (transactionId == null) {
            if (other.transactionId != null)
                return false;
        } else if (!transactionId.equals(other.transactionId))
            return false;
        if (callbackUrl == null) {
            if (other.callbackUrl != null)
                return false;
        } else if (!callbackUrl.equals(other.callbackUrl))
            return false;
        return true;
    }
}
