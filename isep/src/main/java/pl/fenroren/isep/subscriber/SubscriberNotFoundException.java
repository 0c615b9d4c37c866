/*
 * Subtype of SubscriberException that adds no state or behaviour, so callers can catch it apart
 * from other subscriber errors. Each constructor passes its arguments unchanged to the matching
 * parent constructor.
 */
package pl.fenroren.isep.subscriber;

public class SubscriberNotFoundException extends SubscriberException {

  /**
   * As in the parent, this leaves subscriberId null.
   */
  public SubscriberNotFoundException(String msisdn, String message) {
    super(msisdn, message);
  }

  public SubscriberNotFoundException(String msisdn, String subscriberId, String message) {
    super(msisdn, subscriberId, message);
  }

  public SubscriberNotFoundException(String msisdn, Throwable cause) {
    super(msisdn, cause);
  }

  public SubscriberNotFoundException(String msisdn, String subscriberId, Throwable cause) {
    super(msisdn, subscriberId, cause);
  }

  public SubscriberNotFoundException(String msisdn, String subscriberId, String message, Throwable cause) {
    super(msisdn, subscriberId, message, cause);
  }
}
