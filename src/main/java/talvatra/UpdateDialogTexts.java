package talvatra;

/**
 * User-visible strings for the upgrade to the latest build.
 */
public final class UpdateDialogTexts {
	public static String latestBuildTitle() {
		return "Upgrade to Latest Build";
	}

	public static String latestBuildMessage() {
		// The product name is read on every call, not stored.
		return "Do you want to upgrade to the latest build of " + AppInfo.getProductName() + "?";
	}

	public static String latestBuildDetails() {
		return "The latest build is downloaded in the background; you are asked to restart " + AppInfo.getProductName() + " once it is ready.";
	}

	public static String latestBuildOkButton() {
		return "Upgrade";
	}

	/**
	 * Shown beside the checkbox in UpdateCheckResult when a download is offered.
	 */
	public static String downloadAutomaticallyLabel() {
		return "Download new builds automatically";
	}
}
