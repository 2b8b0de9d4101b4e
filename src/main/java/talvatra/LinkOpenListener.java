/*
 * Opens a clicked link in the browser with Browser.open. The generic accept callback casts its
 * argument to String and passes it on, so a null link is rejected.
 */
package talvatra;

import com.miratra.app.gui.ValueCallback;

class LinkOpenListener implements ValueCallback {
	final LogPanelController owner;

	LinkOpenListener(final LogPanelController owner) {
		this.owner = owner;
	}

	public void openLink(final String link) {
		if (link == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Browser.open(link);
		}
	}

	public void accept(final Object param) {
		this.openLink((String)param);
	}
}
