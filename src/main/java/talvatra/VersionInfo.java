/*
 * Read-only details of a product build, including whether it is a release.
 */
package talvatra;

import java.util.Date;

public interface VersionInfo {
	Date getBuildDate();
	Integer getBuildNumber();
	String getEdition();
	String getProductName();
	String getVersion();
	boolean isRelease();
}
