/*
 * Scans log entries for changed paths that are direct children of targetPath and were copied from
 * an ancestor of copyPath. For each one it writes the child path as the text of that revision's
 * LogEntryItem in the shared map, creating the item if it is absent. Once targetPath itself
 * appears as a copy from somewhere else, it ignores every later entry.
 */
package talvatra;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class CopyDetectingVisitor implements LogEntryHandler {
	private final RepositoryUrl rootPath;
	private final RepositoryUrl targetPath;
	private final RepositoryUrl copyPath;
	private final Map entriesByRevision;
	private boolean conflictFound;

	public CopyDetectingVisitor(@NotNull RepositoryUrl rootPath, @NotNull RepositoryUrl targetPath, @NotNull RepositoryUrl copyPath, @NotNull Map entriesByRevision) {
		this.rootPath = rootPath;
		this.targetPath = targetPath;
		this.copyPath = copyPath;
		this.entriesByRevision = entriesByRevision;
	}

	public void onRevision(LogEntry logEntry) {
		if (conflictFound) {
			return;
		}

		final RevisionProperties properties = new RevisionProperties(logEntry, rootPath);

		for (final Object oPair : properties.getChangedPaths()) {
			final MergeRecord pair = (MergeRecord) oPair;

			if (pair.getUrl().equals(targetPath) && pair.getCopyUrl() != null && !pair.getCopyUrl().equals(targetPath)) {
				conflictFound = true;
				break;
			}

			final RepositoryUrl originalTarget = pair.getCopyUrl();
			if (originalTarget == null) {
				continue;
			}
			final RepositoryUrl currentTarget = pair.getUrl();

			if (currentTarget.getParent().equals(targetPath) && originalTarget.isAncestorOf(copyPath)) {
				final long revision = properties.getRevision();

				// The map is keyed by the Long revision, so a second matching path in the same
				// revision overwrites the text set by the first.
				LogEntryItem logEntryItem = (LogEntryItem) entriesByRevision.get(new Long(revision));
				if (logEntryItem == null) {
					logEntryItem = new LogEntryItem(properties, null, false);
					entriesByRevision.put(new Long(properties.getRevision()), logEntryItem);
				}
				logEntryItem.setText(currentTarget.getPathOrNull());
			}
		}
	}
}
