package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The context of the nodes below one root of a model: the model, the path of the root in it and
 * the status entry loaded for that root.
 */
public final class NodePath implements WorkingContext {
  @NotNull
  private final ModelSource model;
  @NotNull
  private final RepoPath path;
  @Nullable
  private WorkingCopyEntry entry;

  public NodePath(@NotNull ModelSource model, @NotNull RepoPath path) {
    this.model = model;
    this.path = path;
  }

  @NotNull
  public ModelSource getModel() {
    return model;
  }

  /**
   * getSource and getLocalRoot return the same objects as getModel and getPath.
   */
  @NotNull
  public ModelSource getSource() {
    return model;
  }

  @NotNull
  public RepoPath getPath() {
    return path;
  }

  @NotNull
  public RepoPath getLocalRoot() {
    return path;
  }

  @Nullable
  public WorkingCopyEntry getEntry() {
    return entry;
  }

  public void add(@NotNull WorkingCopyEntry entry) {
    // The entry must belong to this context's own root path. A later add replaces an earlier
    // entry.
    Diagnostics.check(entry.getPath().equals(path));
    this.entry = entry;
  }

  public String toString() {
    return model.getName() + ":" + path;
  }
}
