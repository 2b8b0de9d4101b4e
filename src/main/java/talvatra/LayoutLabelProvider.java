/*
 * Formats a repository URL with the description from the tag-branch layout the registry finds for
 * it. It falls back to RepositoryLabels.INSTANCE when there is no layout or no matcher, and
 * appends revision numbers through RepositoryLabels.appendRevision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LayoutLabelProvider implements RepositoryUrlFormatter
{
  private final LayoutRegistry provider;

  public LayoutLabelProvider(@NotNull LayoutRegistry provider)
  {
    this.provider = provider;
  }

  public String format(@NotNull RepositoryUrl url)
  {
    TagBranchLayout layout = provider.findLayout(url, true);
    if (layout == null)
      return RepositoryLabels.INSTANCE.getLabel(url);

    LayoutPaths matcher = layout.getMatcher();
    // getMatcher stays null until the trunk, branch patterns and tag patterns are all set.
    if (matcher == null)
      return RepositoryLabels.INSTANCE.getLabel(url);

    return matcher.describe(url);
  }

  public String format(@NotNull RepositoryUrl url, Long revisionNumber)
  {
    return getLabelWithRevision(url, revisionNumber);
  }

  public String getLabelWithRevision(@NotNull RepositoryUrl url, Long revisionNumber)
  {
    return RepositoryLabels.appendRevision(getLabel(url), revisionNumber);
  }
}
