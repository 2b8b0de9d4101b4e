/*
 * Fixed English strings for the registration dialog; the titles insert the product name from
 * AppInfo or get an ellipsis from UiStrings2.
 */
package talvatra;

import java.text.MessageFormat;

public class RegistrationTexts {
	public static String registerTitle() {
		return UiStrings2.appendEllipsis("Register");
	}

	public static String registerDescription() {
		return "Enter registration data.";
	}

	public static String registerButtonLabel() {
		return "Register";
	}

	public static String purchaseLabel(final boolean update) {
		return update ? "Purchase Update" : "Purchase";
	}

	public static String licenseFileLabel() {
		return "License File";
	}

	public static String registrationErrorMessage() {
		return "An error occurred while registering the license file!";
	}

	public static String detailsMessage(final String details) {
		// details is inserted as a format argument, so braces or quotes in it appear unchanged,
		// and a null prints as "null".
		return MessageFormat.format("Details: {0}", details);
	}

	public static String registerFileTitle() {
		return "Register " + AppInfo.getProductName();
	}
}
