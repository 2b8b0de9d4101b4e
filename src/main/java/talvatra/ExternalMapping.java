package talvatra;

/**
 * One externals entry. A null revision is shown as HEAD, and a peg equal to the revision means
 * there is no explicit peg.
 */
public final class ExternalMapping implements LocationSpec {
	private RepoPath repositoryUrl;
	private String localPath;
	private Long revision;
	private Long pegRevision;

	// the other half is a dummy so that a single value can be checked on its own
	public static ExternalMapping forPath(String local) {
		ExternalMapping mapping = new ExternalMapping();

		mapping.localPath = local;
		mapping.repositoryUrl = RepoPath.parse("/foo");

		return mapping;
	}

	/**
	 * Counterpart of forPath, used to check a single path on its own.
	 */
	public static ExternalMapping forUrl(RepoPath url) {
		ExternalMapping mapping = new ExternalMapping();

		mapping.localPath = "svn://foo";
		mapping.repositoryUrl = url;

		return mapping;
	}

	public RepoPath getRepositoryUrl() {
		return this.repositoryUrl;
	}

	public void setRepositoryUrl(RepoPath repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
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
		return this.repositoryUrl.getPath();
	}

	public String getRelativePath() {
		return this.localPath;
	}

	public Long getDefaultRevision() {
		return this.pegRevision;
	}
}
