package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One changed path of a revision with its left (before) and right (after) location, and the kind
 * of change, which a detected move may alter.
 */
final class EntryMatch {
  private final RepoPath path;
  private final FixedUrlRevision left;
  private final FixedUrlRevision right;
  /**
   * Not set by the constructor, so getType returns null until setType is called.
   */
  private ChangeType type;

  EntryMatch(@NotNull RepoPath path, @NotNull FixedUrlRevision left, @NotNull FixedUrlRevision right) {
    this.path = path;
    this.left = left;
    this.right = right;
  }

  @NotNull
  public RepoPath getPath() {
    return path;
  }

  @NotNull
  public FixedUrlRevision getLeft() {
    return left;
  }

  @NotNull
  public FixedUrlRevision getRight() {
    return right;
  }

  public ChangeType getType() {
    return type;
  }

  public void setType(ChangeType type) {
    this.type = type;
  }
}
