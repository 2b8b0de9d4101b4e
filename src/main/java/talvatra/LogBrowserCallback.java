/*
 * Lets the owner of the log browser receive a chosen location and decide each revision's
 * visibility and icon.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Callback of the log browser.
 */
public interface LogBrowserCallback {

	public void onLocationSelected(UrlRevision location);

	public boolean isRevisionVisible(long revision);

	public Image getRevisionIcon(long revision);
}
