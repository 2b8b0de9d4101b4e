/*
 * Handles links on the listener page by opening the clicked link with Browser.open. It offers no
 * tooltip, and both methods reject a null link.
 */
package talvatra;

import com.miratra.app.gui.LinkHandler;

class PageListener implements LinkHandler {

	final ListenerPage page;
	
	PageListener(ListenerPage page) {
		this.page = page;
	}

	public void onLinkClick(String link) {
		if (link == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Browser.open(link);
	}

	public String getTooltip(String link) {
		if (link == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return null;
	}
}
