package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A changed path of an EntryNode. Paths under the view's filter are shown relative to it,
 * others as absolute repository paths.
 */
public class ChangedPathNode implements AnchorProvider {
  private final EntryNode entry;
  private final MergeRecord record;
  private final RepoPath path;
  private final boolean absolute;

  ChangedPathNode(@NotNull EntryNode entry, @NotNull MergeRecord record, RepositoryUrl filter) {
    this.entry = entry;
    this.record = record;
    // With no filter, or a URL outside the filter, the path is the absolute repository path;
    // otherwise it is relative to the filter.
    this.absolute = filter == null || !filter.isAncestorOf(record.getUrl());
    this.path = absolute ? record.getPath() : record.getUrl().getRelativePath(filter);
  }

  @NotNull
  public EntryNode getEntry() {
    return entry;
  }

  @NotNull
  public EntryNode getEntryNode() {
    return entry;
  }

  /**
   * getKey, getUrl and getAnchorUrl all return the record's URL.
   */
  public RepositoryUrl getKey() {
    return record.getUrl();
  }

  public RepositoryUrl getUrl() {
    return record.getUrl();
  }

  public RepositoryUrl getAnchorUrl() {
    return record.getUrl();
  }

  public RevisionProperties getRevisionInfo() {
    return entry.getRevisionInfo();
  }

  public RepoPath getPath() {
    return path;
  }

  public boolean isAbsolute() {
    return absolute;
  }

  public DirectoryType getDirectoryType() {
    return record.getNodeType();
  }

  /**
   * Only DIRECTORY counts as a folder; every other node type does not.
   */
  public boolean isFolder() {
    return record.getNodeType() == DirectoryType.DIRECTORY;
  }

  public ChangeInfo getIconKey() {
    return record.getAction();
  }
}
