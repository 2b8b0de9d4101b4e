package talvatra;

/**
 * Immutable pair of location and URL; neither is checked for null.
 */
public class ResolvedLocation {
	private final RepositoryLocation location;
	private final RepositoryUrl revision;

	/**
	 * Stores both values as given; getRevision returns the RepositoryUrl passed here.
	 */
	public ResolvedLocation(RepositoryLocation location, RepositoryUrl revision) {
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
