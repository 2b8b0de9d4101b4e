/*
 * Sortable column showing the path of the URL from getCurrentMerge, but only when it differs from
 * the node's own key. urlOf takes that path relative to the column's base path. When the relative
 * path equals the key, or there is no URL, the cell is empty. Sorting compares the display strings
 * with compareNullsLast, then applies the direction flag through compareDirected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UrlColumn extends SortedColumn {
  private final RepoPath urls;

  public UrlColumn(RepoPath urls) {
    super(ActionDefs.url());
    this.urls = urls;
  }

  @Nullable
  public String urlOf(@NotNull CandidateNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RepositoryUrl url = node.getCurrentMerge();
      if (url == null) {
        return null;
      } else {
        // The relative form is only used for the equality test; the displayed text is built from
        // the full path.
        return RepoPath.relativeTo(this.urls, url.getPath()).equals(node.getKey()) ? null : PathUtils.toDisplayPath(url.getPath());
      }
    }
  }

  /**
   * urlOf is recomputed for both nodes on every comparison.
   */
  public int compareUrls(@NotNull CandidateNode left, @NotNull CandidateNode right, boolean sign) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      return CompareUtils.compareDirected(CompareUtils.compareNullsLast(this.urlOf(left), this.urlOf(right)), sign);
    }
  }

  @Nullable
  @Override
  public String formatValue(Object element) {
    return this.urlOf((CandidateNode)element);
  }

  public int compare(Object l, Object r, boolean inverted) {
    return this.compareUrls((CandidateNode)l, (CandidateNode)r, inverted);
  }
}
