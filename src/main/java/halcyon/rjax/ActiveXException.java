/*
 * Unchecked exception that pairs a message with the server's byte error code, read back through
 * getError.
 */
package halcyon.rjax;

public class ActiveXException extends RuntimeException {
	private byte errorNumber = -1;

	/**
	 * Constructor for ActiveXException.
	 */
	public ActiveXException(String message, byte errorNumber) {
		super(message);
		this.errorNumber = errorNumber;
	}

	public byte getError() {
		return this.errorNumber;
	}
}
