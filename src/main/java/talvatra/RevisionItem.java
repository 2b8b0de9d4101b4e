/*
 * A changed-path node whose label and name both come from the RepoPath it holds. The change kind,
 * copy URL, previous URL, number and revision info are passed to AbstractChangeNode.
 */
package talvatra;

/**
 * Changed path of a revision.
 */
public final class RevisionItem extends AbstractChangeNode implements FileNode {

	private final RepoPath state;

	public static RevisionItem create(ChangeTreeNode parent, RepoPath cache, ChangeInfo item, RepositoryUrl copied,
			RepositoryUrl previous, long dir, RevisionProperties info) {
		// Only cache and copied are checked for null here; parent, item, previous and info are
		// passed on without checks.
		if (cache == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (copied == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		
		RevisionItem node = new RevisionItem(parent, item, copied, cache,
				previous, dir, info);
		if (node == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return node;
	}

	private RevisionItem(ChangeTreeNode parent, ChangeInfo item, RepositoryUrl copied, RepoPath cache, RepositoryUrl previous,
			long dir, RevisionProperties info) {
		super(parent, item, copied, previous, dir, info);
		this.state = cache;
	}

	public String getLabel() {
		return state.getName();
	}

	public String getName() {
		return getLabel();
	}

}
