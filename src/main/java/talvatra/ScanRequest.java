package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A path to scan, and the kind of working-copy root it is.
 */
public final class ScanRequest {
  private final RepoPath path;
  private final RootKind rootKind;

  public ScanRequest(@NotNull RepoPath path, @NotNull RootKind rootKind) {
    this.path = path;
    this.rootKind = rootKind;
  }

  @NotNull
  public RepoPath getPath() {
    return path;
  }

  @NotNull
  public RootKind getRootKind() {
    return rootKind;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof ScanRequest)) {
      return false;
    }
    ScanRequest other = (ScanRequest)obj;
    // Path and kind must both match; the same path with another kind is a different request.
    return path.equals(other.path) && rootKind == other.rootKind;
  }

  public int hashCode() {
    // Built from the same two fields as equals, so equal requests hash alike.
    return path.hashCode() * 31 + rootKind.hashCode();
  }

  public String toString() {
    return path + " (" + rootKind + ")";
  }
}
