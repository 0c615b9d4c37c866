package pl.fenroren.isep;

/**
 * Checked base of the service and subscriber failures; the unchecked failure type is
 * SystemException.
 */
public class ProvisioningException extends Exception {
	/**
	 * Fixed serialVersionUID; change it only to make older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ProvisioningException(String message) {
		super(message);
	}

	public ProvisioningException(Throwable cause) {
		super(cause);
	}

	public ProvisioningException(String message, Throwable cause) {
		super(message, cause);
	}
}
