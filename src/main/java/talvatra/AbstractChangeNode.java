/*
 * Immutable base for nodes of a revision's change tree: the parent node, change info, the node's
 * URL, a second URL, a long sequence value and the revision properties are set once in the
 * constructor and read through final getters.
 */
package talvatra;

public abstract class AbstractChangeNode implements ChangeElement, AnchorProvider {
	private final ChangeTreeNode parent;
	private final ChangeInfo item;
	private final RepositoryUrl revision;
	private final RepositoryUrl previousRevision;
	private final long sequence;
	private final RevisionProperties context;

	/**
	 * Only revision and context are checked for null; parent is null for a root, as
	 * ChangeTreeNode.create passes, and item and previousRevision are null for unversioned nodes.
	 */
	protected AbstractChangeNode(ChangeTreeNode parent, ChangeInfo item, RepositoryUrl revision,
			RepositoryUrl previousRevision, long sequence, RevisionProperties context) {
		if (revision == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		this.parent = parent;
		this.item = item;
		this.revision = revision;
		this.previousRevision = previousRevision;
		this.sequence = sequence;
		this.context = context;
	}

	public final ChangeTreeNode getParent() {
		return parent;
	}

	public final RepositoryUrl getAnchorUrl() {
		return revision;
	}

	public final RevisionProperties getContext() {
		return context;
	}

	@Override
	public final String toString() {
		return context.getRevision() + ", " + revision.getDecodedUrl();
	}

	/**
	 * Returns the same object as getContext.
	 */
	public final RevisionProperties getRevisionInfo() {
		return context;
	}

	public final ChangeInfo getItem() {
		return item;
	}

	public final RepositoryUrl getPreviousRevision() {
		return previousRevision;
	}

	public final long getSequence() {
		return sequence;
	}

	public Object getParentObject() {
		return getParent();
	}
}
