/*
 * Table column that shows a revision node's size as a number formatted for the default locale,
 * while getLongValue exposes the raw size.
 */
package talvatra;

import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

final class SizeColumn extends AbstractLongColumn
{
  private final NumberFormat format = NumberFormat.getInstance();

  public SizeColumn()
  {
    super("Size");
  }

  protected long getSize(RevisionNode node) {
    return node.getSize();
  }

  public String getSizeText(@NotNull RevisionNode node) {
    long size = getSize(node);

    // With an English locale, 1234567 is written as 1,234,567.
    return this.format.format(size);
  }

  @Override
  public String getText(Object value) {
    return getSizeText((RevisionNode)value);
  }

  @Override
  protected long getLongValue(Object value) {
    return getSize((RevisionNode)value);
  }
}
