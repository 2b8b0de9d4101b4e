/*
 * Formats repository URLs for display. A URL under a parent returned by the layout provider is
 * shown as a relative display path. Otherwise the tag-branch layout found for the URL describes
 * it, and when there is no layout or no matcher the default label is used. Revisions are appended
 * through RepositoryLabels.appendRevision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutLabelFinder implements RepositoryUrlFormatter
{
  private final LayoutProvider layoutFinder;

  public LayoutLabelFinder(LayoutProvider layoutFinder)
  {
    this.layoutFinder = layoutFinder;
  }

  public String format(@NotNull RepositoryUrl url)
  {
    RepositoryUrl root = url != null ? layoutFinder.findParent(url) : null;
    // Checked first, so a known parent wins over any layout description.
    if (root != null && root.isAncestorOf(url))
      return PathUtils.toDisplayPath(url.getRelativePath(root));

    TagBranchLayout layout = layoutFinder.getTagBranchLayouts().findLayout(url, true);
    if (layout == null)
      return RepositoryLabels.DEFAULT.getLabel(url);

    LayoutPaths matcher = layout.getMatcher();
    // An incomplete layout has no matcher and falls back to the default label.
    if (matcher == null)
      return RepositoryLabels.DEFAULT.getLabel(url);

    return matcher.describe(url);
  }

  public String format(@NotNull RepositoryUrl url, Long revisionNumber)
  {
    return getLabelWithRevision(url, revisionNumber);
  }

  public String getLabelWithRevision(@NotNull RepositoryUrl url, @Nullable Long revisionNumber)
  {
    return RepositoryLabels.appendRevision(getLabel(url), revisionNumber);
  }
}
