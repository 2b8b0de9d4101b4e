/*
 * Wraps an SWT tray item that shows a normal icon and can blink between it and an alternate icon.
 * create picks an icon from each set, attaches a context menu that opens on menu detection, and
 * returns the wrapper. onClick wires default selection to a runnable. setActive starts or stops a
 * 500 ms timer whose task flips blinkOn and calls refreshImage, which chooses the image from that
 * flag.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.MenuFactory;
import com.miratra.app.gui.SwtTimer;

final class SystemTrayIcon implements TrayIndicator
{
  @NotNull
  public static TrayIndicator create(@NotNull Set defaultIcons, @Nullable Set activeIcons, @NotNull MenuFactory menuFactory, @NotNull Tray systemTray)
  {
    Image imageNormal = pickIcon(16, defaultIcons);
    // With no active icon set, the alternate image stays null, and setActive will then fail its
    // check.
    Image imageNew = activeIcons != null ? pickIcon(16, activeIcons) : null;

    TrayItem trayItem = new TrayItem(systemTray, 0);
    trayItem.setImage(imageNormal);

    // The menu gets its own unopened shell on the tray's display as its parent.
    Menu swtMenu = menuFactory.createMenu(new Shell(systemTray.getDisplay(), SWT.NONE));
    Listener listener = new TrayMenuOpener(swtMenu);
    // 35: menu detect
    trayItem.addListener(SWT.MenuDetect, listener);

    return new SystemTrayIcon(trayItem, imageNormal, imageNew);
  }

  public void onClick(@NotNull Runnable action)
  {
    Listener l = new TrayClickAction(this,action);
    // 14: default selection
    this.trayItem.addListener(SWT.DefaultSelection, l);
  }

  public void setTooltip(@Nullable String message)
  {
    this.trayItem.setToolTipText(message);
  }

  public void setActive(boolean flag)
  {
    // Precondition: create was given an active icon set.
    Checks.check(this.alternateImage != null);

    if (flag)
    {
      // Switching on shows the alternate image at once, before the first tick. Switching off stops
      // the timer first, so no tick can flip the image after the normal image is set.
      this.blinkOn = true;
      refreshImage();
      this.blinker.start();
    }
    else
    {
      this.blinker.stop();
      this.blinkOn = false;
      refreshImage();
    }
  }

  public void dispose()
  {
  }

  public void show()
  {
  }

  /**
   * Returns the first image exactly preferredWidth wide; failing that, the widest one. With
   * preference 16, widths 32, 24, 48 give 48, while widths 32, 16, 48 stop at 16. An empty set
   * yields null, which only the assert checks.
   */
  @NotNull
  private static Image pickIcon(int preferredWidth, @NotNull Set images)
  {
    Image matchingImage = null;
    int bestWidth = 0;

    for (Iterator imageIter = images.iterator();imageIter.hasNext();)
    {
      Image img = (Image)imageIter.next();
      int width = img.getBounds().width;

      if (width == preferredWidth)
      {
        matchingImage = img;
        bestWidth = width;
        break;
      }

      if ((matchingImage == null) || (width > bestWidth))
      {
        matchingImage = img;
        bestWidth = width;
      }
    }

    assert (matchingImage != null);

    LOG.debug("using tray icon " + bestWidth);

    return matchingImage;
  }

  final void refreshImage()
  {
    this.trayItem.setImage(this.blinkOn ? this.alternateImage : this.normalImage);
  }

  private SystemTrayIcon(@NotNull TrayItem trayItem, @NotNull Image imageNormal, Image imageNew)
  {
    this.trayItem = trayItem;
    this.normalImage = imageNormal;
    this.alternateImage = imageNew;
    // The blink task gets both this wrapper and the item, so it can skip ticks once the item is
    // disposed.
    this.blinker = new SwtTimer(500, new TrayBlinkTask(this,trayItem));
  }

  private final Image alternateImage;
  private final SwtTimer blinker;
  /**
   * True while the alternate image is showing; setActive sets it and the blink task toggles it.
   */
  boolean blinkOn;
  private final Image normalImage;
  private final TrayItem trayItem;

  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.systemtray.impl.swt");

}
