/*
 * Provisioning exception tagged with an MSISDN and, where the caller supplies it, a subscriber
 * identifier. Both are final, set once in a constructor and read back only through the getters.
 */
package pl.fenroren.isep.subscriber;

import pl.fenroren.isep.ProvisioningException;

public class SubscriberException extends ProvisioningException {

  private final String subscriberId;
  private final String msisdn;

  /**
   * Constructors without a subscriberId argument leave it null, so callers of getSubscriberId must
   * handle null.
   */
  public SubscriberException(String msisdn, String message) {
    super(message);
    this.msisdn = msisdn;
    this.subscriberId = null;
  }

  public SubscriberException(String msisdn, String subscriberId, String message) {
    super(message);
    this.msisdn = msisdn;
    this.subscriberId = subscriberId;
  }

  public SubscriberException(String msisdn, Throwable cause) {
    super(cause);
    this.msisdn = msisdn;
    this.subscriberId = null;
  }

  public SubscriberException(String msisdn, String subscriberId, Throwable cause) {
    super(cause);
    this.msisdn = msisdn;
    this.subscriberId = subscriberId;
  }

  /**
   * This is the only constructor that keeps both a custom message and the underlying cause.
   */
  public SubscriberException(String msisdn, String subscriberId, String message, Throwable cause) {
    super(message, cause);
    this.msisdn = msisdn;
    this.subscriberId = subscriberId;
  }

  public String getMsisdn() {
    return msisdn;
  }

  public String getSubscriberId() {
    return subscriberId;
  }
}
