/*
 * Table update listener that makes the preview page recompute its options for the current
 * selection.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RefreshOnChange implements ViewRefreshListener {
	@NotNull
	final MergePreviewPage owner;

	RefreshOnChange(MergePreviewPage owner) {
		this.owner = owner;
	}

	public void refresh() {
		owner.refreshButtons();
	}
}
