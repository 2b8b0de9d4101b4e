package talvatra;

/**
 * Immutable pair of location and URL; neither is checked for null.
 */
public class RevisionLocation2 {
	private final RepositoryLocation location;
	private final RepositoryUrl revision;

	public RevisionLocation2(RepositoryLocation location, RepositoryUrl revision) {
		this.location = location;
		this.revision = revision;
	}

	public RepositoryLocation getLocation() {
		return location;
	}

	public RepositoryUrl getRevision() {
		return revision;
	}
}
