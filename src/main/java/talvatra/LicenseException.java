package talvatra;

/**
 * A license that can not be read, is not signed by the expected key or lacks required entries.
 */
public final class LicenseException extends Exception {
	public LicenseException() {
	}

	public LicenseException( String message ) {
		super( message );
	}

	/**
	 * Keeps the read or signature failure as the cause.
	 */
	public LicenseException( String message, Throwable cause ) {
		super( message, cause );
	}
}
