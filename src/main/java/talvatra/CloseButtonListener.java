/*
 * Mouse listener for a popup's close button. On release it gives the popup's close handler the
 * notification and marks it closed, logs the click, and then runs the notification with the
 * popup's action context.
 */
package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class CloseButtonListener extends MouseAdapter {
  final ActionDescriptor notification;
  final NotificationPopup owner;

  CloseButtonListener(NotificationPopup owner, ActionDescriptor notification) {
    this.owner = owner;
    this.notification = notification;
  }

  @Override
  public void mouseUp(MouseEvent e) {
    owner.closeHandler.setNotification(notification);

    owner.closeHandler.setClosed(true);

    NotificationPanel.LOG.info("Close button clicked " + notification);
    notification.accept(owner.actionContext);
  }
}
