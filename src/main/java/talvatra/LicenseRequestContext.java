/*
 * Gives the license request page and job the request URL, connection settings, payload builder,
 * option texts and the uploader used for license files.
 */
package talvatra;

public interface LicenseRequestContext {
	Logger3 getHttpClientSettings();

	String getLicenseOwner();

	String getRequestUrl();

	String getProductCode();

	Settings2 getLicenseFile();

	ProxyAuthProvider getLicenseInfo();

	String buildRequestPayload(final long firstId, final long secondId);

	String getRequestingText();

	String getFailureText();

	String getRetryText();

	String getManualText();

	boolean isFreeEdition();

	Installer getUploader();

	String getOwnerName();
}
