package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing the author of the last change.
 */
final class LastChangedByColumn extends TextColumn
{
  public LastChangedByColumn()
  {
    super("Last Changed By");
  }

  public String getAuthor(@NotNull RevisionNode paramRevisionNode) {
    return paramRevisionNode.getAuthor();
  }

  @Override
  public String getText(Object paramObject) {
    return getAuthor((RevisionNode)paramObject);
  }
}
