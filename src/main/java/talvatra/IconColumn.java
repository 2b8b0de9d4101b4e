/*
 * Image column that shows the same file icon for every row, whatever the node.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

final class IconColumn extends ImageColumn
{
  public IconColumn()
  {
    super(new NodeNameProvider());
  }

  protected Image getNodeIcon(RevisionNode node)
  {
    return FileIcons.FILE.getImage();
  }

  @Override
  protected Image getImage(Object element) {
    return getNodeIcon((RevisionNode)element);
  }
}
