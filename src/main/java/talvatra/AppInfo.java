package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Names of the product, its maker and its files.
 */
public final class AppInfo {
	private AppInfo() {
	}

	/**
	 * Name, app name, application name and settings location all return this value.
	 */
	@NotNull
	public static String getProductName() {
		return "TalvaTra";
	}

	@NotNull
	public static String getName() {
		return getProductName();
	}

	@NotNull
	public static String getAppName() {
		return getProductName();
	}

	@NotNull
	public static String getApplicationName() {
		return getProductName();
	}

	@NotNull
	public static String getProductShortName() {
		// Also used as the edition and the executable name.
		return "talvatra";
	}

	@NotNull
	public static String getExecutableName() {
		return getProductShortName();
	}

	@NotNull
	public static String getVendorName() {
		return "Miratra";
	}

	@NotNull
	public static String getSupportEmail() {
		return "support@vendor.example";
	}

	@NotNull
	public static String getSupportContact() {
		return getSupportEmail();
	}

	@NotNull
	public static String getSettingsLocation() {
		return getProductName();
	}

	/**
	 * This is the vendor name, not a path or URL.
	 */
	@NotNull
	public static String getUpdateLocation() {
		return getVendorName();
	}
}
