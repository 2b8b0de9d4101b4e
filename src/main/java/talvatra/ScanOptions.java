/*
 * Holds one flag for scanning only the root and moves it to and from settings under the key
 * scanRootOnly; reading passes the current value as the fallback.
 */
package talvatra;

public final class ScanOptions implements Visitor {
	/**
	 * False until set or read from settings.
	 */
	private boolean scanRootOnly;

	public boolean isScanRootOnly() {
		return scanRootOnly;
	}

	public void setScanRootOnly(boolean value) {
		scanRootOnly = value;
	}

	public void visit(WritableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		settings.setBoolean("scanRootOnly", scanRootOnly);
	}

	public void visit(ReadableSettings settings) throws SettingsException {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		scanRootOnly = settings.getBoolean("scanRootOnly", scanRootOnly);
	}
}
