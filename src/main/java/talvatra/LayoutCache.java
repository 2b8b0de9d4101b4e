/*
 * Keeps one RevisionHolder built from a layout's branch matcher and rebuilds it only when the
 * layout's contents differ from a stored copy or a refresh is forced. Access is synchronized.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutCache
{

  @Nullable
  private TagBranchLayout cachedSource;

  @Nullable
  private RevisionHolder cachedLayout;

  public synchronized RevisionHolder getLayout(@NotNull TagBranchLayout layout, @Nullable String repositoryId, boolean forceRefresh)
  {
    if (cachedSource == null || !TagBranchLayout.isSameLayout(layout, cachedSource) || forceRefresh)
    {
      // The layout must be complete, since getMatcher returns null otherwise.
      cachedLayout = new RevisionHolder(layout.getMatcher().getBranches(), repositoryId);
      // A copy is stored, so later edits to the caller's layout count as a change on the next
      // call.
      cachedSource = TagBranchLayout.copy(layout);
    }

    return cachedLayout;
  }
}
