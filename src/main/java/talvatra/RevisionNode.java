package talvatra;

import java.util.Date;

/**
 * Leaf entry for one revision of a path; it is registered with its parent on creation.
 */
public final class RevisionNode extends RepositoryEntry implements FileNode {
  public static RevisionNode createRevision(final PathNode pathNode, final RepoPath path) {
    final RevisionNode revisionNode = new RevisionNode(pathNode, path);
    pathNode.addRevision(revisionNode);
    return revisionNode;
  }

  private long revision2;
  private String author;
  private Date date;

  private RevisionNode(final PathNode pathNode, final RepoPath path) {
		super(pathNode, path);
	}

  public String getName() {
    return getPath().getName();
  }

  public RepositoryUrl getUrl() {
    return resolvePath();
  }

    @Override
    public RepositoryUrl getRepositoryRoot() {
    return this.getParent().getRepositoryRoot();
  }

  public long getRevision2() {
		return this.revision2;
	}

  public String getAuthor() {
		return this.author;
	}

  public Date getDate() {
    return this.date;
  }

  /**
   * Kept separate from the inherited revision field; this sets the second value only.
   */
  public void setDetails(final long revision, final String author, final Date date) {
    this.revision2 = revision;
    this.author = author;
    this.date = date;
  }
}
