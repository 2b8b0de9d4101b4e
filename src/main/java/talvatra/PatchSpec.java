/*
 * Immutable description of a diff: a source URL and a target URL, each with a revision, plus depth
 * and a recursion flag. The revisions are boxed Longs, so they can hold null. RepositoryPatchPage
 * obtains this value from DiffPanel.createResult.
 */
package talvatra;

public class PatchSpec {

	private final RepositoryUrl source;
	private final Long sourceRevision;
	private final RepositoryUrl target;
	private final Long targetRevision;
	private final Depth depth;
	private final boolean recursive;

	public PatchSpec(RepositoryUrl source, Long sourceRevision, RepositoryUrl target, Long targetRevision, Depth depth, boolean recursive) {
		this.source = source;
		this.sourceRevision = sourceRevision;
		this.target = target;
		this.targetRevision = targetRevision;
		this.depth = depth;
		this.recursive = recursive;
	}

	public RepositoryUrl getSource() {
		return source;
	}

	public Long getSourceRevision() {
		return sourceRevision;
	}

	public RepositoryUrl getTarget() {
		return target;
	}

	public Long getTargetRevision() {
		return targetRevision;
	}

	public Depth getDepth() {
		return depth;
	}

	public boolean isRecursive() {
		return recursive;
	}

}
