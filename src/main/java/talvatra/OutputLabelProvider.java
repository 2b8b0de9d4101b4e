package talvatra;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows the nodes of the output tree: sessions by their title, messages by their text.
 */
final class OutputLabelProvider extends LabelProvider
{
  @Override
  public String getText(Object element) {
    // Each node's toString gives its text; a null element shows as "null".
    return String.valueOf(element);
  }
}
