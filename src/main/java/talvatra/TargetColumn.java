/*
 * Table column titled Target that shows where an item's change lands. It shows the copy-from path
 * if one is set, otherwise the source target path for a copy source, and otherwise null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TargetColumn extends TextColumn<MergeSourceModel> {
	public TargetColumn() {
		super("Target");
	}

	@Nullable
	public String getText(@NotNull final MergeSourceModel item) {
		final RepoPath copyFrom = item.getCopyFrom();
		if (copyFrom == null) {
			if (!item.isCopySource()) {
				return null;
			}
			return PathUtils.toDisplayString(item.getSourceTarget().getPath());
		}
		return PathUtils.toDisplayString(copyFrom);
	}
}
