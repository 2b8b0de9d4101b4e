package talvatra;

import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

/**
 * File size column, formatted with the default locale's grouping.
 */
final class SizeColumn extends AbstractLongColumn
{
  private final NumberFormat format = NumberFormat.getInstance();

  public SizeColumn()
  {
    super("Size");
  }

  protected long getSize(RevisionNode paramRevisionNode) {
    return paramRevisionNode.getSize();
  }

  public String getSizeText(@NotNull RevisionNode paramRevisionNode) {
    long l = getSize(paramRevisionNode);

    return this.format.format(l);
  }

  @Override
  public String getText(Object paramObject) {
    return getSizeText((RevisionNode)paramObject);
  }

  @Override
  protected long getLongValue(Object paramObject) {
    return getSize((RevisionNode)paramObject);
  }
}
