/*
 * Gathers what a command sees during one request: the operation and service, the subscriber with
 * their profile and subscription, the transaction id and channels, the result, retry settings,
 * script engines with their bindings, and a named parameter map. Command.init receives one of
 * these. The attribute methods give commands a free-form store keyed by name.
 */
package pl.fenroren.isep.model.context;

import java.util.Enumeration;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.InterfaceType;
import pl.fenroren.isep.Result;
import pl.fenroren.isep.en.EN;
import pl.fenroren.isep.en.ExecutionSchedule;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.model.Parameter;
import pl.fenroren.isep.model.event.Event;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.subscriber.Profile;
import pl.fenroren.isep.model.subscriber.Subscriber;
import pl.fenroren.isep.model.subscriber.Subscription;

public interface Context {
    Operation getOperation();

    Subscriber getSubscriber();

    /**
     * This is declared to throw IllegalArgumentException, so implementations may reject a
     * subscriber they cannot accept.
     */
    void setSubscriber(Subscriber subscriber) throws IllegalArgumentException;

    Service getService();

    Result getResult();

    String getTransactionId();

    String getMsisdn();

    String toAudit();

    String getSystem();

    Channel getChannel();

    Channel getOutboundChannel();

    ExecutionSchedule getExecutionSchedule();

    @Deprecated
    int getRetry();

    Long getEventId();

    Event getEvent();

    InterfaceType getInterface();

    String getLogicVersion();

    String getCallbackUrl();

    Bindings getBindings();

    void setBindings(Bindings bindings);

    ScriptEngine getScriptEngine(String scriptType);

    EN getEn();

    /**
     * The attribute methods form a name-to-object store. The parameter methods below form a
     * separate map keyed by parameter name.
     */
    Object getAttribute(String name);

    Enumeration<String> getAttributeNames();

    void setAttribute(String name, Object value);

    void removeAttribute(String name);

    void addParameter(final Parameter parameter);

    Parameter getParameter(final String parameterName);

    Map<String, Parameter> getParameters();

    RetryPolicy getRetryPolicy();

    Profile getProfile();

    Subscription getSubscription();

    void setSubscription(Subscription subscription);

    /**
     * This flag is the one way the interface lets a caller mark the response as finished and lets
     * later code check that mark.
     */
    boolean isResponseComplete();

    void setResponseComplete(boolean responseComplete);
}
