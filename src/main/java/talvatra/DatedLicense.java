package talvatra;

/**
 * Licenses that can be classified by their end dates.
 */
public interface DatedLicense {
	/*
	 * Return true if it contains the end date of any type of license.
	 */
	boolean hasAnyDate();

	/*
	 * Return true if the license enables the features beyond the foundation edition.
	 */
	boolean isEnabled();

	boolean isAvailable();

	boolean isReady();

	boolean isAllowed();

	boolean getSink();

	LicenseProperties getDefaults();

	LicenseProperties getViewContext();
}
