/*
 * Text column that shows the author recorded on each revision node, cast from the row element.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class LastChangedByColumn extends TextColumn
{
  public LastChangedByColumn()
  {
    super("Last Changed By");
  }

  public String getAuthor(@NotNull RevisionNode node) {
    return node.getAuthor();
  }

  @Override
  public String getText(Object element) {
    return getAuthor((RevisionNode)element);
  }
}
