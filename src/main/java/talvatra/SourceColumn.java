/*
 * Table column titled Source that shows each item's source target path in display form.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class SourceColumn extends TextColumn<MergeSourceModel> {
	public SourceColumn() {
		super("Source");
	}

	public String getText(@NotNull final MergeSourceModel item) {
		return PathUtils.toDisplayString(item.getSourceTarget().getPath());
	}
}
