package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds where the path of an annotated revision was copied from in that revision.
 */
final class CopySourceFinder {
	private CopySourceFinder() {
	}

	/**
	 * Null when the revision did not copy the line's path.
	 */
	@Nullable
	static FixedUrlRevision find(@NotNull AnnotatedLine entry) {
		// The first changed path whose URL equals the line's anchor URL decides; later matches are
		// never looked at.
		for (Iterator iterator = entry.getRevisionInfo().getChangedPaths().iterator(); iterator.hasNext(); ) {
			final MergeRecord record = (MergeRecord) iterator.next();
			if (record.getUrl().equals(entry.getAnchorUrl())) {
				return record.getCopyFrom();
			}
		}
		return null;
	}
}
