/*
 * A child path node that may carry an EntryLocation. Its kind is ROOT while a location is set and
 * INTERMEDIATE while it is null, whatever kind was stored.
 */
package talvatra;

public final class BranchPathNode extends PathNode {
  private EntryLocation location;

  protected BranchPathNode(final PathNode parent, final RepoPath path, final EntryLocation location) {
    super(parent, path);

    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (path == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    // The stored kind is overridden by getKind, which derives the kind from location on each call,
    // so setLocation(null) turns the node INTERMEDIATE.
    this.setKind(PathKind.ROOT);
    this.location = location;
  }

  @Override
  public PathKind getKind() {
    return this.location != null ?
      PathKind.ROOT :
      PathKind.INTERMEDIATE;
  }

  public void setLocation(final EntryLocation location) {
    this.location = location;
  }

  public EntryLocation getLocation() {
    return this.location;
  }
}
