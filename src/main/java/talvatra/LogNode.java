package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Tree node for one log entry at one path; path, copy path, entry, matched flag and children are
 * fixed at construction, only the properties can be replaced.
 */
public final class LogNode implements LogItem, LogPathNode, PropertiesOwner, AnchorProvider {
	private final RevisionProperties entry;
	private final RepositoryUrl path;
	private final RepositoryUrl copyPath;
	private final boolean matched;
	private final List children;
	private PropertyMap annotation;

	/**
	 * Reports one revision earlier when the node's path was added in its own entry, e.g. entry
	 * 120 with the path added gives 119.
	 */
	public static long getRevision(final AnchorProvider node) {
		final RevisionProperties logEntry = node.getRevisionInfo();
		return isAdded(node) ? logEntry.getRevision() - 1 : logEntry.getRevision();
	}

	/**
	 * True only if a changed path equals the node path exactly and was added; a child path
	 * of it does not count.
	 */
	public static boolean isAdded(final AnchorProvider node) {
		final RevisionProperties logEntry = node.getRevisionInfo();
		final RepositoryUrl nodePath = node.getAnchorUrl();
		for (final Object item : logEntry.getChangedPaths()) {
			final MergeRecord changedPath = (MergeRecord)item;
			if (changedPath.getUrl().equals(nodePath) && changedPath.getAction() == ChangeInfo.ADDED) {
				return true;
			}
		}
		return false;
	}

	public static long getRevisionNumber(final AnchorProvider node) {
		return node.getRevisionInfo().getRevision();
	}

	/**
	 * Returns null for an empty collection; on equal revisions the earliest in iteration order
	 * wins. Every element must be a LogNode.
	 */
	public static LogNode findOldest(final Collection nodes) {
		if (nodes.isEmpty()) {
			return null;
		}

		LogNode best = (LogNode)nodes.iterator().next();
		for (final Object item : nodes) {
			final LogNode node = (LogNode)item;
			if (node.getEntry().getRevision() < best.getEntry().getRevision()) {
				best = node;
			}
		}
		return best;
	}

	public LogNode(final RepositoryUrl path, final RepositoryUrl copyPath, final RevisionProperties entry, final boolean matched, final List children) {
		// Starts with the empty annotation so getProperties never returns null until
		// setProperties is given null.
		this.annotation = new PropertyMap(null, null, null, null);
		this.path = path;
		this.copyPath = copyPath;
		this.entry = entry;
		this.matched = matched;
		this.children = children;
	}

	public RepositoryUrl getPath() {
		return this.path;
	}

	public RevisionProperties getEntry() {
		return this.entry;
	}

	public RepositoryUrl getAnchorUrl() {
		return this.path;
	}

	public RevisionProperties getRevisionInfo() {
		return this.entry;
	}

	@Override
	public String toString() {
		return this.path + "@" + this.entry.getRevision();
	}

	public PropertyMap getProperties() {
		return this.annotation;
	}

	public RepositoryUrl getCopyPath() {
		return this.copyPath;
	}

	/**
	 * Read-only view over the list given at construction, so later changes to that list still show
	 * through.
	 */
	public List getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	@Override
	public int getChangedPathCount() {
		return this.entry.getChangedPaths().size();
	}

	public boolean isMatched() {
		return this.matched;
	}

	public void setProperties(final PropertyMap annotation) {
		this.annotation = annotation;
	}
}
