/*
 * A fixed set of icon types, each holding eight 16-by-16 tiles taken from one row of the
 * repository directories image. getImage picks one of the eight tiles from three flags.
 */
package talvatra;

import com.miratra.app.gui.TiledImage;

import org.eclipse.swt.graphics.Image;

public final class NodeIconType
{
  /**
   * Declared before the constants so it is set when their constructors run; moved below them, it
   * would still be null there.
   */
  private static final TiledImage iconCache = new TiledImage(Icons.getRepositoryDirectoriesIcon(), 16, 16, 0);
  public static final NodeIconType defaultType = new NodeIconType("default", NodeIconRow.DEFAULT);
  public static final NodeIconType errorType = new NodeIconType("error", NodeIconRow.ERROR);
  public static final NodeIconType trunkType = new NodeIconType("trunk", NodeIconRow.TRUNK);
  public static final NodeIconType branchType = new NodeIconType("branch", NodeIconRow.BRANCH);
  public static final NodeIconType tagType = new NodeIconType("tag", NodeIconRow.TAG);
  public static final NodeIconType intermediateType = new NodeIconType("intermediate", NodeIconRow.INTERMEDIATE);

  private final Image[] images = new Image[8];
  private final String label;

  private NodeIconType(String label, int row)
  {
    for (int i = 0; i < 8; i++) {
      this.images[i] = iconCache.getTile(i, row);
    }
    this.label = label;
  }

  @Override
  public String toString()
  {
    return this.label;
  }

  public Image getImage(boolean selectable, boolean sorted, boolean root)
  {
    // Index = selectable·1 + not sorted·2 + root·4. For example, selectable, unsorted and not root
    // gives 1 + 2 + 0 = 3, and the eight combinations map onto 0 to 7.
    return this.images[((selectable ? 1 : 0) + (!sorted ? 2 : 0) + (root ? 4 : 0))];
  }
}
