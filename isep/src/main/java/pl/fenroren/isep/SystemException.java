/*
 * Unchecked exception that records which system failed in a final id, set by every constructor
 * alongside the message, the cause or both.
 */
package pl.fenroren.isep;

public class SystemException extends RuntimeException {
	private static final long serialVersionUID = -4199697444481504995L;

	protected final String systemId;

	public SystemException(String systemId, String message) {
		super(message);
		this.systemId = systemId;
	}

	public SystemException(String systemId, Throwable cause) {
		super(cause);
		this.systemId = systemId;
	}

	public SystemException(String systemId, String message, Throwable cause) {
		super(message, cause);
		this.systemId = systemId;
	}

	public String getSystemId() {
		return systemId;
	}
}
