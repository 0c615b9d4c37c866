/*
 * Provisioning exception that records the identifier of the service it concerns. The identifier is
 * fixed at construction, built from either a message or a cause.
 */
package pl.fenroren.isep.service;

import pl.fenroren.isep.ProvisioningException;

public class ServiceException extends ProvisioningException {

  private final String serviceId;

  public ServiceException(String serviceId, String message) {
    super(message);
    this.serviceId = serviceId;
  }

  public ServiceException(String serviceId, Throwable cause) {
    super(cause);
    this.serviceId = serviceId;
  }

  public String getServiceId() {
    return serviceId;
  }
}
