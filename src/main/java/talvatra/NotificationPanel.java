package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The rows of a notification popup: severity icon, text and a close button per notification.
 */
final class NotificationPanel {
  static final Logger3 LOG = LoggerFactory3.getLogger("sc.notifications.popup");
  private static final int TEXT_WIDTH = 300;

  private final Composite composite;
  private final NotificationPopup owner;

  NotificationPanel(@NotNull Composite parent, @NotNull NotificationPopup owner) {
    this.owner = owner;
    composite = new Composite(parent, SWT.BORDER);
    composite.setLayout(new GridLayout(3, false));
  }

  void setNotifications(@NotNull List notifications) {
    // Old rows are disposed first, so each call shows exactly the given list.
    for (Control child : composite.getChildren()) {
      child.dispose();
    }
    for (ActionDescriptor notification : (List<ActionDescriptor>)notifications) {
      // Three labels per notification fill the three grid columns, so each notification takes one
      // row.
      final Label icon = new Label(composite, SWT.NONE);
      icon.setImage(composite.getDisplay().getSystemImage(getIconId(notification.getType())));
      icon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

      final Label text = new Label(composite, SWT.WRAP);
      text.setText(notification.getDescription());
      final GridData textData = new GridData(SWT.FILL, SWT.TOP, true, false);
      // Sets the preferred width to 300 pixels, so with SWT.WRAP long texts break into lines.
      textData.widthHint = TEXT_WIDTH;
      text.setLayoutData(textData);

      final Label close = new Label(composite, SWT.NONE);
      close.setText("\u00d7");
      close.setToolTipText("Close");
      close.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
      close.addMouseListener(new CloseButtonListener(owner, notification));
    }
    // Passing true drops cached sizes, so the new rows are measured.
    composite.layout(true);
  }

  private static int getIconId(NoticeSeverity type) {
    if (type == NoticeSeverity.ERROR) {
      return SWT.ICON_ERROR;
    }
    // Any severity other than ERROR or WARNING, including null, gets the information icon.
    return type == NoticeSeverity.WARNING ? SWT.ICON_WARNING : SWT.ICON_INFORMATION;
  }
}
