package talvatra;

/**
 * Keys a search over log nodes on one revision, the target that compare measures each node
 * against.
 */
class LogNodeRevisionKey implements KeyedComparator<LogNode> {
	final long revision;
	final RevisionPropertiesTask owner;

	LogNodeRevisionKey(RevisionPropertiesTask owner, long revision) {
		this.owner = owner;
		this.revision = revision;
	}

	public int compare(LogNode node) {
		// Negative when the node's revision is below the target, zero on an exact match.
		return CompareUtils.compareLongs(node.getEntry().getRevision(), revision);
	}
}
