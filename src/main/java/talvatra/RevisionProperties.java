/*
 * Record of one log revision: author, date, message, revision number, repository URL, the entry's
 * own path as a URL, its changed paths as MergeRecords, and child revisions that LogEntryBuilder
 * attaches for merges. The LogEntry constructor converts each SVN changed path through
 * createChangedPath against the repository URL. A null message is replaced by a placeholder, and a
 * single-line short form capped at 200 characters is derived from it. Lists are exposed only as
 * unmodifiable views.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RevisionProperties {
  /**
   * Builds the record's URL by appending the parsed path to repository, keeps the raw path string
   * as its name, and turns the SVN node kind into a DirectoryType.
   */
  public static MergeRecord createChangedPath(long revision, ChangedPath cpath, RepositoryUrl repository) {
    ChangeInfo action = ChangeInfo.fromChangedPath(cpath);
    RepoPath path = RepoPath.parse(cpath.getPath());
    RepoPath copyPath = cpath.getCopyPath() != null ? RepoPath.parse(cpath.getCopyPath()) : null;

    return new MergeRecord(repository, path, action, revision, copyPath,
                           cpath.getCopyRevision(), DirectoryType.fromKind(cpath.getKind()), cpath.getPath());
  }

  private final String author;
  private final Date date;
  private final List changedPaths = new ArrayList();
  private final long revision;
  private final RepositoryUrl url;
  private final RepositoryUrl copyUrl;
  private final String message;
  private final String shortMessage;
  private final List children = new ArrayList();

  public RevisionProperties(LogEntry entry, RepositoryUrl repositoryPath) {
    // The entry's own path, when present, becomes copyUrl under the repository URL; without one
    // copyUrl is null.
    this(entry.getAuthor(), entry.getDate(), entry.getMessage(),
         entry.getRevision(), repositoryPath,
         entry.getPath() != null ? repositoryPath.append(RepoPath.parse(entry.getPath())) : null,
         collectChangedPaths(entry, repositoryPath));
  }

  public RevisionProperties(String author, Date date, String message, long revision, RepositoryUrl url,
                            RepositoryUrl copyUrl, List changedPaths) {
    this.author = author;
    this.date = date;
    // The placeholder keeps getMessage from throwing for any constructed object.
    this.message = (message != null) ? message : "<No Message>";
    this.revision = revision;
    this.url = url;
    // The caller's list is copied, so its later changes are not seen here.
    this.changedPaths.addAll(changedPaths);
    this.copyUrl = copyUrl;

    // Order matters: CRLF becomes LF before LF becomes a space, or each CRLF would leave a stray
    // carriage return.
    String temp = TextUtil.replace(this.message, "\r\n", "\n");
    temp = TextUtil.replace(temp, "\n", " ");
    temp = TextUtil.replace(temp, "\t", " ");
    temp = TextUtil.replace(temp, "  ", " ");

    // Text of 200 characters or more is cut to 200 plus an ellipsis: 250 characters give 203,
    // exactly 200 gain the ellipsis without losing text, and 199 are kept whole.
    this.shortMessage = temp.length() < 200 ? temp : temp.substring(0, 200) + "...";
  }

  public String getAuthor() {
    return author;
  }

  public Date getDate() {
    return date;
  }

  public long getRevision() {
    return revision;
  }

  /**
   * Same value as getRevision.
   */
  public long getRevisionNumber() {
    return revision;
  }

  public List getChangedPaths() {
    List list = Collections.unmodifiableList(changedPaths);
    if (list == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return list;
  }

  public List getChanges() {
    return getChangedPaths();
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  /**
   * Same URL as getUrl.
   */
  public RepositoryUrl getLinkContext() {
    return url;
  }

  public String getMessage() {
    String string = message;
    if (string == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return string;
  }

  public String getShortMessage() {
    String string = shortMessage;
    if (string == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return string;
  }

  public List getChildren() {
    List list = Collections.unmodifiableList(children);
    if (list == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return list;
  }

  public RepositoryUrl getCopyUrl() {
    return copyUrl;
  }

  /**
   * Package-private so only code in this package, such as LogEntryBuilder, attaches merged child
   * revisions.
   */
  void addChild(RevisionProperties properties) {
    if (properties == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    children.add(properties);
  }

  private static List collectChangedPaths(LogEntry entry, RepositoryUrl repositoryPath) {
    List result = new ArrayList();
    // A null changed-path collection yields an empty list instead of failing.
    if (entry.getChangedPaths() != null) {
      for (Iterator it = entry.getChangedPaths().iterator(); it.hasNext();) {
        ChangedPath modifiedPath = (ChangedPath) it.next();
        result.add(createChangedPath(entry.getRevision(), modifiedPath, repositoryPath));
      }
    }

    return result;
  }
}
