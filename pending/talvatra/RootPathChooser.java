package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * URL chooser that shows each candidate root as its full URL string.
 */
class RootPathChooser extends UrlChooser
{
  final TagBranchLayoutDialog dialog;

  RootPathChooser(TagBranchLayoutDialog dialog, String label, Composite composite)
  {
    super(label, composite);
    this.dialog = dialog;
  }

  @NotNull
  protected String formatRoot(@NotNull RepositoryUrl root)
  {
    return root.toString();
  }

  @Override
  protected String getLabel(Object o)
  {
    return formatRoot((RepositoryUrl) o);
  }
}
