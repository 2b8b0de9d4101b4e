/*
 * Gives the file registration dialog its texts, uploader and license store, and submits a license
 * with a callback for afterwards.
 */
package talvatra;

public interface LicenseRegistrationContext {
	Installer getUploader();

	String getProductName();

	String getRegistrationUrl();

	String getRegistrationPath();

	SettingsProvider2 getLicenseStore();

	void submitLicense(final String registrationKey, final DialogHost dialogHost, final Runnable callback);
}
