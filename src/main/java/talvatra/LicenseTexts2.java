/*
 * Fixed English strings for the license agreement, edition choice and license request screens;
 * several insert the product name from AppInfo, and the request texts insert a source passed in by
 * the caller.
 */
package talvatra;

public final class LicenseTexts2 {
	public static String agreementTitle() {
		return "License Agreement";
	}

	public static String welcomeText() {
		// The product name is read on every call, so the text follows whatever AppInfo returns at
		// that moment.
		return "Welcome to " + AppInfo.getProductName() + "! Please read the following license agreement carefully. You need to accept it to continue.";
	}

	public static String acceptText() {
		return "I understand and agree to all terms and conditions of this agreement";
	}

	public static String exitText() {
		return "Exit";
	}

	public static String licenseFileText() {
		return "License File";
	}

	public static String editionTitle() {
		return "Program Edition";
	}

	public static String freeEditionText() {
		return "Free Professional edition, for 31 days";
	}

	public static String registeredEditionText() {
		return "Registered Professional or Enterprise edition";
	}

	public static String chooseEditionText() {
		return "Choose the " + AppInfo.getProductName() + " edition you want to use.";
	}

	/**
	 * The license owner is passed in here as the source, so the failure text names where the
	 * request went.
	 */
	public static String requestFailedText(final String source) {
		return "A problem has occurred while trying to request the license key from " + source + ".";
	}

	public static String licenseTitle() {
		return "License";
	}

	public static String manualRequestText(final String source) {
		// The option name is built from registeredEditionText, so the quoted label stays the same
		// as that option's text.
		return "Alternatively you can manually request a license from " + source + " and use this license file with '" + registeredEditionText() + "'.";
	}

	public static String openBrowserText() {
		return "Open Browser";
	}

	public static String firewallHintText(final String source) {
		return "Please make sure that no firewall is blocking the request and try again. If it still fails, please try to manually request a license from " + source + ".";
	}

	public static String retryText() {
		return "Retry";
	}

	public static String useFoundationText() {
		return "Use Foundation Edition";
	}

	/**
	 * LicenseRequestJob shows this at the start of execute, using the license owner as the source.
	 */
	public static String requestingText(final String source) {
		return "Requesting license key from " + source + ".";
	}

	public static String setUpText() {
		return "Set Up " + AppInfo.getProductName();
	}
}
