/*
 * When a merge source item changes, redraws that item's row in the preview page's table and passes
 * along the rows that were selected before the refresh.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.State;

class ItemSelectionListener implements State<MergeSourceModel> {
	@NotNull
	final MergePreviewPage owner;

	ItemSelectionListener(MergePreviewPage owner) {
		this.owner = owner;
	}

	public void onChange(@Nullable MergeSourceModel item) {
		List<MergeSourceModel> old = owner.table.getSelectedRows();
		owner.table.refreshRows(Collections.singleton(item), old);
	}
}
