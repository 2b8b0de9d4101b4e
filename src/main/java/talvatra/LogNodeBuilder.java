/*
 * Turns log entries into LogNode trees while tracking two repository locations, a copy path and a
 * path, that MergeInfoReader may replace after each processed entry. buildNodes sorts a copy of
 * the entries with LogEntryComparator(true) and feeds them to one builder. Each entry therefore
 * sees the locations as the previous entry left them. Each node records whether any of its changed
 * paths lies under the current copy path.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogNodeBuilder {
	private RepositoryUrl copyPath;
	private RepositoryUrl path;
	private LogNode rootNode;

	public static List buildNodes(final List entries, final LogAnchors context) {
		final List sortedEntries = new ArrayList(entries);
		// The sort order matters, because the location updates from one entry carry over to the
		// next.
		Collections.sort(sortedEntries, new LogEntryComparator(true));

		final LogNodeBuilder builder = new LogNodeBuilder(context.getRoot().getUrl(), context.getAnchor());
		final List result = new ArrayList();
		for (final Object item : sortedEntries) {
			final RevisionProperties entry = (RevisionProperties)item;
			result.add(builder.buildNode(entry, false));
		}

		return result;
	}

	public LogNodeBuilder(final RepositoryUrl copyPath, final RepositoryUrl path) {
		this.copyPath = copyPath;
		this.path = path;
	}

	public void setRootEntry(final RevisionProperties rootEntry) {
		this.rootNode = this.buildNode(rootEntry, false);
	}

	public LogNode getRoot() {
		return this.rootNode;
	}

	private LogNode buildNode(final RevisionProperties entry, final boolean inHierarchy) {
		boolean matched = false;
		for (final Object item : entry.getChangedPaths()) {
			final MergeRecord change = (MergeRecord)item;
			if (this.copyPath.contains(change.getUrl())) {
				matched = true;
				break;
			}
		}

		final List children = new ArrayList();
		for (final Object item : entry.getChildren()) {
			final RevisionProperties child = (RevisionProperties)item;
			children.add(this.buildNode(child, true));
		}

		// Children are built first, so their location updates already apply when this node reads
		// the fields. Nested nodes get null locations, and only top-level nodes carry them.
		final LogNode result = new LogNode(inHierarchy ? null : this.copyPath, inHierarchy ? null : this.path, entry, matched, children);

		// Continue with the locations the paths had at this entry, if they differ.
		final MergeInfoReader reader = new MergeInfoReader(entry);

		// A null resolution keeps the previous location, so an entry that did not copy it leaves
		// it unchanged. The same rule applies to the path below.
		final FixedUrlRevision copyRevision = reader.resolveCopy(this.copyPath);
		final RepositoryUrl nextCopyPath = copyRevision != null ? copyRevision.getUrl() : null;
		this.copyPath = (nextCopyPath != null ? nextCopyPath : this.copyPath);

		final FixedUrlRevision pathRevision = reader.resolveCopy(this.path);
		final RepositoryUrl nextPath = pathRevision != null ? pathRevision.getUrl() : null;
		this.path = (nextPath != null ? nextPath : this.path);

		return result;
	}
}
