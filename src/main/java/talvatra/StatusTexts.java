package talvatra;

/**
 * Strings of the status preferences pages.
 */
public final class StatusTexts {
	/**
	 * Holds only static texts; no instance is ever made. The strings are fixed and not looked up
	 * by locale here.
	 */
	private StatusTexts() {
	}

	public static String getPageTitle() {
		return "Status";
	}

	public static String getScopeLabel() {
		return "Refresh scope:";
	}

	public static String getRefreshWithLocalRefreshLabel() {
		return "Refresh remote state together with local state";
	}

	public static String getRemoteStateLabel() {
		return "Remote state:";
	}

	public static String getScanExternalsLabel() {
		return "Scan externals";
	}

	public static String getScanLocksLabel() {
		return "Scan locks";
	}

	public static String getDescendIntoUnversionedLabel() {
		return "Descend into unversioned directories";
	}
}
