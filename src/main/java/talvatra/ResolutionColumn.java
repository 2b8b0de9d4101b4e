/*
 * Table column titled Resolution that describes in words the choice stored on a merge source item.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ResolutionColumn extends TextColumn<MergeSourceModel> {
	public ResolutionColumn() {
		super("Resolution");
	}

	public String getText(@NotNull final MergeSourceModel item) {
		final RepoPath copyFrom = item.getCopyFrom();
		final MergeKind mergeKind = item.getMergeKind();
		// With no copy-from, a copy source shows "Merge to" plus its source target path, and any
		// other item shows the skip label.
		if (copyFrom == null) {
			if (item.isCopySource()) {
				return "Merge to " + PathUtils.toDisplayString(item.getSourceTarget().getPath());
			}
			return item.isCopySource() ? MergePreviewTexts.defaultMergeDescription() : MergePreviewTexts.skipFileLabel();
		}

		// Copy-from is matched by identity against the source copy-from and then the target
		// copy-from, the same order the page uses; anything else throws AssertionFailure carrying
		// the path's text.
		if (copyFrom == item.getSourceCopyFrom()) {
			return MergePreviewTexts.applySourceChangesLabel() + ' ' + PathUtils.toDisplayString(copyFrom);
		}

		if (copyFrom == item.getTargetCopyFrom()) {
			// Example: with kind MERGE, secondary copy-from Y and copy-from X, the text is the
			// merge-with label, Y, the "to" label, then X.
			if (mergeKind == MergeKind.MERGE) {
				return MergePreviewTexts.mergeSourceWithLabel() + ' ' + PathUtils.toDisplayString(item.getSecondaryCopyFrom()) + ' ' + MergePreviewTexts.toLabel() + ' ' + PathUtils.toDisplayString(copyFrom);
			}
			String resolutionText = MergePreviewTexts.copySourceFileLabel() + ' ' + PathUtils.toDisplayString(copyFrom);
			if (mergeKind == MergeKind.ADAPT_COPY_FROM) {
				return resolutionText + ' ' + MergePreviewTexts.copyFromLabel() + ' ' + PathUtils.toDisplayString(item.getSecondaryCopyFrom());
			}
			return resolutionText;
		}

		throw new AssertionFailure(String.valueOf(copyFrom));
	}
}
