/*
 * Builds a status bar and forwards status text and transfer progress to its parts. createControl
 * must run before any other method, because it creates the label and the progress panel that the
 * other methods write to; until then those fields are null. The status bar is also handed to the
 * NotificationStatusBarInstaller, and the label is bound to the window's status through
 * StatusBinder.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.StatusBinder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ChangeSetPanel implements ByteCounter, ProgressLog {
  /**
   * Ordering keys for the label: setStatusText writes with order 1, while the window binding in
   * createControl uses order 2.
   */
  private static final Comparable firstOrder = new ComparableInt(1);
  private static final Comparable secondOrder = new ComparableInt(2);

  private final NotificationStatusBarInstaller parentPanel;
  private StatusLabel listView;
  private TransferStatusPanel progressTracker;

  public ChangeSetPanel(final NotificationStatusBarInstaller parentPanel) {
    this.parentPanel = parentPanel;
  }

  @Override
  public void setStatusText(final String text) {
    this.listView.set(firstOrder, text);
  }

  @Override
  public void setProgress(final long current, final long total) {
    this.progressTracker.setRange(current, total);
  }

  @Override
  public void count(final long current, final long total) {
    this.progressTracker.count(current, total);
  }

  public Control createControl(final BaseWindow window, final Composite composite) {
    final StatusBar statusBar = new StatusBar(composite);

    this.listView = statusBar.createLabel(ReadyStatus.getStatusText());
    this.parentPanel.installStatusBar(statusBar);

    this.progressTracker = new TransferStatusPanel(statusBar.getHost());
    statusBar.addStatusPanel(this.progressTracker);

    final Control control = statusBar.getControl();

    StatusBinder.bind(window, this.listView, ChangeSetPanel.secondOrder);

    return control;
  }

  public void resetProgress() {
    this.progressTracker.reset();
  }
}
