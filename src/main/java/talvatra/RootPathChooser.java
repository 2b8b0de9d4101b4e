/*
 * URL chooser that lists candidate project roots for the layout dialog; the items are
 * RepositoryUrl values labeled by their toString.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class RootPathChooser extends UrlChooser
{
  final TagBranchLayoutDialog dialog;

  RootPathChooser(TagBranchLayoutDialog dialog, String label, Composite composite)
  {
    super(label, composite);
    this.dialog = dialog;
  }

  /**
   * The roots to choose from, outermost first.
   */
  public void setChain(@NotNull List chain)
  {
    // The dialog passes its chain outermost first, so the items appear in that order.
    setItems(chain);
  }

  public Object getValue()
  {
    // Returns the selected RepositoryUrl typed as Object, so callers cast it.
    return getSelection();
  }

  public void setValue(RepositoryUrl root)
  {
    setSelection(root);
  }

  @NotNull
  public LabeledControl getPanel()
  {
    return this;
  }

  @NotNull
  protected String formatRoot(@NotNull RepositoryUrl root)
  {
    return root.toString();
  }

  @Override
  protected String getLabel(Object o)
  {
    // Items are expected to be RepositoryUrl; anything else fails the cast.
    return formatRoot((RepositoryUrl) o);
  }
}
