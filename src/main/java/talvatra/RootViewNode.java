package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The top node of the working copy view: the project itself, with its working copies as children
 * and no files or location of its own.
 */
public final class RootViewNode implements ViewNode {

  private final String displayName;
  private final List children;

  public RootViewNode(@NotNull String displayName, @NotNull List children) {
    this.displayName = displayName;
    // This is a read-only view, not a copy: changes to the passed list show through.
    this.children = Collections.unmodifiableList(children);
  }

  public List getChildren() {
    return children;
  }

  public List getFiles() {
    return Collections.emptyList();
  }

  @Nullable
  public RepoPath getPath() {
    // The project node has no path or location, unlike its working-copy children.
    return null;
  }

  @Nullable
  public RepositoryLocation getNodeLocation() {
    return null;
  }

  public String getDisplayName() {
    return displayName;
  }
}
