package talvatra;

/**
 * User-visible strings for repository profiles and repository locations.
 */
public final class RepositoryTexts {
	public static String locationDialogTitle() {
		return "Repository Location";
	}

	public static String locationLabel() {
		return "URL";
	}

	/**
	 * The add and remove texts label the profile panel's actions and their buttons.
	 */
	public static String addActionText() {
		return "Add...";
	}

	public static String removeActionText() {
		return "Remove";
	}

	public static String openActionText() {
		return "Open";
	}

	public static String userColumnTitle() {
		return "User";
	}

	public static String connectionCheckStatus() {
		return "Checking connection...";
	}
}
