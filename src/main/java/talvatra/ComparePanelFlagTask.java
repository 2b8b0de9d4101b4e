/*
 * Deferred dirty-flag change that, when run, applies the stored flag through the panel's base
 * setModifiedLater without going through runOnUiThread again.
 */
package talvatra;

class ComparePanelFlagTask implements Runnable {
	final boolean modified;
	final AbstractComparePanel panel;

	ComparePanelFlagTask(final AbstractComparePanel panel, final boolean modified) {
		this.panel = panel;
		this.modified = modified;
	}

	public void run() {
		panel.setModifiedLaterDirectly(modified);
	}
}
