package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * An empty row of the working copy view that stands where no node is to be shown; it has no
 * name, children, files or location, and keeps the tree's default icon.
 */
final class PlaceholderNode implements ViewNode {

  public List getChildren() {
    // Shared immutable empty lists; callers must not add to them.
    return Collections.EMPTY_LIST;
  }

  public List getFiles() {
    return Collections.EMPTY_LIST;
  }

  @Nullable
  public RepoPath getPath() {
    return null;
  }

  @Nullable
  public RepositoryLocation getNodeLocation() {
    return null;
  }

  @Nullable
  public String getDisplayName() {
    return null;
  }
}
