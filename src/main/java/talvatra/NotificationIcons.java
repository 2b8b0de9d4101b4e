/*
 * Splits one icon sheet into 13 by 13 tiles. Tiles (0,1), (0,2) and (0,3) are used as the info,
 * warning and error icons, and a grayed copy of tile (0,0) serves as the blank icon.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TiledImage;

public final class NotificationIcons {
  private final Image blankIcon;
  private final Image errorIcon;
  private final Image warningIcon;
  private final Image infoIcon;

  public NotificationIcons(@NotNull Image icons) {
    TiledImage iconTiles = new TiledImage(icons, 13, 13, 0);

    // SWT.IMAGE_DISABLE creates a new image, so this image is registered with the SwtThreads
    // resources, while the other three come straight from TiledImage.
    blankIcon = new Image(icons.getDevice(), iconTiles.getTile(0, 0), SWT.IMAGE_DISABLE);
    SwtThreads.getResources().registerImage(blankIcon);

    infoIcon = iconTiles.getTile(0, 1);
    warningIcon = iconTiles.getTile(0, 2);
    errorIcon = iconTiles.getTile(0, 3);
  }

  @NotNull
  public Image getBlankIcon() {
    return blankIcon;
  }

  @NotNull
  public Image getErrorIcon() {
    return errorIcon;
  }

  @NotNull
  public Image getWarningIcon() {
    return warningIcon;
  }

  @NotNull
  public Image getInfoIcon() {
    return infoIcon;
  }
}
