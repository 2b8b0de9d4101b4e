/*
 * A file entry in the path tree that carries size, author and date on top of the inherited path
 * and revision. Because the constructor is private, createRevision is the only way to build one,
 * and it registers the node with its parent PathNode right away.
 */
package talvatra;

import java.util.Date;

public final class RevisionNode extends RepositoryEntry implements FileNode {
  public static RevisionNode createRevision(final PathNode pathNode, final RepoPath path) {
    final RevisionNode revisionNode = new RevisionNode(pathNode, path);
    pathNode.addRevision(revisionNode);
    return revisionNode;
  }

  private long size;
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
    // The repository root comes from the parent folder, which forwards the lookup up to the tree's
    // root node.
    return this.getParent().getRepositoryRoot();
  }

  public long getSize() {
		return this.size;
	}

  public String getAuthor() {
		return this.author;
	}

  public Date getDate() {
    return this.date;
  }

  /**
   * Sets the file size, author and date; the revision is set separately.
   */
  public void setDetails(final long size, final String author, final Date date) {
    this.size = size;
    this.author = author;
    this.date = date;
  }
}
