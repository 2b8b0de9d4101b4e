package talvatra;

/**
 * One externals entry. A null revision is shown as HEAD, and a peg equal to the revision means
 * there is no explicit peg.
 */
public final class ExternalMapping implements LocationSpec {
	private RepoPath localPath;
	private String repositoryUrl;
	private Long revision;
	private Long pegRevision;

	// the other half is a dummy so that a single value can be checked on its own
	public static ExternalMapping forUrl(String url) {
		ExternalMapping mapping = new ExternalMapping();

		mapping.repositoryUrl = url;
		mapping.localPath = RepoPath.parse("/foo");

		return mapping;
	}

	/**
	 * Counterpart of forUrl, used to check a single path on its own.
	 */
	public static ExternalMapping forPath(RepoPath local) {
		ExternalMapping mapping = new ExternalMapping();

		mapping.repositoryUrl = "svn://foo";
		mapping.localPath = local;

		return mapping;
	}

	public RepoPath getLocalPath() {
		return this.localPath;
	}

	public void setLocalPath(RepoPath localPath) {
		this.localPath = localPath;
	}

	public String getRepositoryUrl() {
		return this.repositoryUrl;
	}

	public void setRepositoryUrl(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public Long getRevision() {
		return this.revision;
	}

	public void setRevision(Long revision) {
		this.revision = revision;
	}

	public Long getPegRevision() {
		return this.pegRevision;
	}

	public void setPegRevision(Long pegRevision) {
		this.pegRevision = pegRevision;
	}

	public String getPath() {
		return this.localPath.getPath();
	}

	public String getRelativePath() {
		return this.repositoryUrl;
	}

	public Long getDefaultRevision() {
		return this.pegRevision;
	}
}
