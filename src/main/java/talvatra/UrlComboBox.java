/*
 * Chooser used by UrlSelectDialog that labels each item with its RepositoryUrl toString text and
 * rejects null items and null text.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

class UrlComboBox extends UrlChooser
{
  final UrlSelectDialog owner;

  UrlComboBox(UrlSelectDialog urlSelectDialog, String s, Composite composite)
  {
    super(s, composite);
    owner = urlSelectDialog;
  }

  protected String formatUrl(RepositoryUrl repositoryUrl)
  {
    if(repositoryUrl == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    String s = repositoryUrl.toString();
    if(s == null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return s;
  }

  @Override
  protected String getLabel(Object url)
  {
    // Items must be RepositoryUrl instances, or the cast fails.
    return formatUrl((RepositoryUrl)url);
  }
}
