/*
 * Image updater that hands every image it displays to the owning StatusRefreshAction as its icon.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class StatusImageUpdater extends ImageUpdater {
  final StatusRefreshAction owner;

  StatusImageUpdater(StatusRefreshAction actionLabel) {
    this.owner = actionLabel;
  }

  @Override
  protected void display(Image image) {
    owner.setIcon(image);
  }
}
