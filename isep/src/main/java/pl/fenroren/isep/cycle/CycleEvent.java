/*
 * Holds the state of one scheduled run as a mutable bean: last and next run times, an expiry, a
 * schedule string, delivery counters and status, transaction ids, and linked parameter, retry
 * policy, operation and service objects. Callers fill it through setters, and each accessor only
 * reads or writes its own field. toJSON turns the whole object into pretty-printed JSON through
 * Jackson, and toString builds a one-line form of all seventeen fields. Instances share no state.
 */
package pl.fenroren.isep.cycle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.fenroren.isep.en.Operation;
import pl.fenroren.isep.en.Params;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.en.Service;
import pl.fenroren.isep.en.util.LocalDateTimeDeserializer;
import pl.fenroren.isep.en.util.LocalDateTimeSerializer;

/**
 * Klasa Iteracji wywołana w kontekscie cyklu
 */
public class CycleEvent {

    /**
     * A boxed Long, so it stays null until set, and toString then shows "id=null".
     */
    private Long id;

    /**
     * The same serializer and deserializer pair sits on all three date fields. A new date field
     * needs both annotations to be read and written the same way.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime lastRun;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime nextRun;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime expires; // Data zakonczenia subskrypcji
    private String schedule; // Str. reprezentujacy harmonogram subskrypcji

    private String instance;
    /**
     * A primitive int, so it starts at 0 rather than null, and 0 is what a fresh instance
     * serializes.
     */
    private int coreDeliveryUnsuccessfulCount;
    private String deliveryStatus;
    /**
     * The field is private, so Jackson finds this property through isIsRetry and setIsRetry, which
     * both map to the JSON key "isRetry". Renaming either accessor changes or splits that key.
     */
    private boolean isRetry;
    private String transactionId;
    private String lastTransactionId;
    private Params params;
    private String callbackUrl;
    private RetryPolicy retryPolicy;
    private Operation operation;
    private Service service;
    private String msisdn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LocalDateTime getLastRun() {
        return lastRun;
    }

    public void setLastRun(LocalDateTime lastRun) {
        this.lastRun = lastRun;
    }

    public LocalDateTime getNextRun() {
        return nextRun;
    }

    public void setNextRun(LocalDateTime nextRun) {
        this.nextRun = nextRun;
    }

    public LocalDateTime getExpires() {
        return expires;
    }

    public void setExpires(LocalDateTime expires) {
        this.expires = expires;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public int getCoreDeliveryUnsuccessfulCount() {
        return coreDeliveryUnsuccessfulCount;
    }

    public void setCoreDeliveryUnsuccessfulCount(int coreDeliveryUnsuccessfulCount) {
        this.coreDeliveryUnsuccessfulCount = coreDeliveryUnsuccessfulCount;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * A boolean getter with the "is" prefix keeps the field's own name, "isRetry", as its Jackson
     * property.
     */
    public boolean isIsRetry() {
        return isRetry;
    }

    public void setIsRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getLastTransactionId() {
        return lastTransactionId;
    }

    public void setLastTransactionId(String lastTransactionId) {
        this.lastTransactionId = lastTransactionId;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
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

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Serializes with a new ObjectMapper on every call and pretty-prints the output. The three
     * date fields go through the LocalDateTime serializers named on them; the other fields use
     * Jackson's defaults. The "cycleFilter" of a nested RetryPolicy is registered with an empty
     * exclusion list, so every field is written. Any IOException from Jackson is passed on to the
     * caller.
     */
    public String toJSON() throws IOException {
        // A serialized type that names the "cycleFilter" id needs it registered here, because
        // Jackson fails when a filter id cannot be resolved by the provider.
        FilterProvider filters = new SimpleFilterProvider().addFilter("cycleFilter", SimpleBeanPropertyFilter.serializeAllExcept());
        // The ObjectWriter comes from a mapper built on each call, so no configuration carries
        // over between calls. Null fields are written as JSON null, and nested objects go through
        // their own getters.
        return (new ObjectMapper()).writer(filters).withDefaultPrettyPrinter().writeValueAsString(this);
    }

    @Override
    public String toString() {
        // Nested objects appear through their own toString, and any null reference prints as
        // "null". The dates use LocalDateTime's toString, not the JSON serializers.
        return "CycleEvent{" + "id=" + id + ", lastRun=" + lastRun + ", nextRun=" + nextRun + ", expires=" + expires + ", schedule=" + schedule + ", instance=" + instance + ", coreDeliveryUnsuccessfulCount=" + coreDeliveryUnsuccessfulCount + ", deliveryStatus=" + deliveryStatus + ", isRetry=" + isRetry + ", transactionId=" + transactionId + ", lastTransactionId=" + lastTransactionId + ", params=" + params + ", callbackUrl=" + callbackUrl + ", retryPolicy=" + retryPolicy + ", operation=" + operation + ", service=" + service + ", msisdn=" + msisdn + '}';
    }

    /**
     * Prints an empty instance in both forms, which shows the output when every reference field is
     * null and the int and boolean keep their defaults.
     */
    public static void main(String[] args) {
        try {
            System.out.println(new CycleEvent());
            System.out.println(new CycleEvent().toJSON());
        } catch (IOException ex) {
            // The message is null, so the log record carries only the exception and its stack
            // trace at SEVERE.
            Logger.getLogger(CycleEvent.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
