/*
 * Gives access to the layout registry and finds a parent URL for a repository URL, possibly none.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LayoutProvider
{
  @NotNull
  public LayoutRegistry getTagBranchLayouts();

  @Nullable
  public RepositoryUrl findParent(@NotNull RepositoryUrl url);
}
