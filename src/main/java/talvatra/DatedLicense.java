package talvatra;

/**
 * Licenses that can be classified by their end dates.
 */
public interface DatedLicense {
	/*
	 * Return true if it contains the end date of any type of license.
	 */
	boolean hasAnyDate();
}
