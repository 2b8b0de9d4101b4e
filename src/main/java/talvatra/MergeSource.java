/*
 * Pairs a merge path, which must not be null, with an exists flag; both are fixed at construction.
 */
package talvatra;

public class MergeSource {
	private final RepoPath path;
	private final boolean exists;

	public MergeSource(RepoPath path, boolean exists) {
		this.path = (RepoPath) Checks.checkNotNull(path);
		this.exists = exists;
	}

	@Override
	public String toString() {
		return this.path + " (exists=" + this.exists + ")";
	}

	public RepoPath getPath() {
		return this.path;
	}

	public boolean isExisting() {
		return this.exists;
	}

}
