package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.SwtTimer;

/**
 * The status row of the transactions view: the message of the running refresh, the notification
 * entries and the transfer spinner. Progress arrives from any thread; a timer shows it on the SWT
 * thread.
 */
final class ReviewStatusLabel implements ProgressLog, Runnable {
  private final NotificationStatusBarInstaller installer;
  /**
   * Calls run with a period of 100 once createControl starts the timer.
   */
  private final SwtTimer timer = new SwtTimer(100, this);

  private StatusLabel label;
  private TransferStatusPanel spinner;

  /**
   * Written from any thread and read by the timer, hence volatile.
   */
  private volatile String message = "";
  private volatile long current;
  private volatile long total;

  ReviewStatusLabel(@NotNull NotificationStatusBarInstaller installer) {
    this.installer = installer;
  }

  @NotNull
  public Control createControl(@NotNull ToolFrame host, @NotNull Composite parent) {
    final StatusBar root = new StatusBar(parent);
    label = root.createLabel("");
    installer.installStatusBar(root);

    spinner = new TransferStatusPanel(root.getComposite());
    root.addItem(spinner);

    timer.start();
    return root.getControl();
  }

  public TransferStatusPanel getSpinner() {
    return spinner;
  }

  public void setProgress(long current, long total) {
    this.current = current;
    this.total = total;
  }

  public void setMessage(String message) {
    // Null is stored as an empty string, so run never sets a null value.
    this.message = message != null ? message : "";
  }

  public void setBusy(boolean busy) {
    SwtThreads.runNowOrAsync(() -> {
      // The label is null before createControl and disposed after the view closes; both cases are
      // skipped.
      if (label != null && !label.getControl().isDisposed()) {
        label.setImage(busy ? UiImages.getRefreshingIcon() : null);
      }
    });
  }

  public void setTooltip(String tooltip) {
    SwtThreads.runNowOrAsync(() -> {
      if (label != null && !label.getControl().isDisposed()) {
        label.setToolTip(tooltip);
      }
    });
  }

  public void stopTimer() {
    timer.stop();
  }

  public void run() {
    if (label == null || label.getControl().isDisposed()) {
      return;
    }
    label.setValue(message);
    // current and total are written separately, so run can read a mixed pair. Totals of zero or
    // less, and a current above the total, are skipped.
    if (total > 0 && current <= total) {
      spinner.setRange(current, total);
    }
  }
}
