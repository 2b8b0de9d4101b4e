/*
 * On each view refresh, makes the dialog recompute its header's enabled state.
 */
package talvatra;

class OptionsChangeListener implements ViewRefreshListener {
	final RevisionSelectDialog dialog;

	OptionsChangeListener(RevisionSelectDialog dialog) {
		this.dialog = dialog;
	}

	public void refresh() {
		dialog.updateButtons();
	}
}
