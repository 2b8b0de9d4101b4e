/*
 * One blink step, run on each timer tick: flips the tray icon's blinkOn flag and refreshes its
 * image, skipping the step once the tray item is disposed.
 */
package talvatra;

import org.eclipse.swt.widgets.TrayItem;

class TrayBlinkTask implements Runnable
{
  TrayBlinkTask(SystemTrayIcon owner, TrayItem trayItem)
  {
    this.owner = owner;
    this.trayItem = trayItem;
  }

  public void run()
  {
    if (this.trayItem.isDisposed()) return;

    this.owner.blinkOn = (!this.owner.blinkOn);
    this.owner.refreshImage();
  }

  final SystemTrayIcon owner;
  final TrayItem trayItem;
}
