package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.ElidingLabel;
import com.miratra.app.gui.WidgetFactory;

/**
 * Progress bar with a status line; display updates are batched by the 100 ms delayed task.
 */
final class TransferProgressPanel extends DelayedTask implements ByteCounter, ProgressLog {
  private TransferStatusPanel transferPanel;
  private ElidingLabel statusLabel;
  private Composite panel;
  private long currentValue;
  private long maxValue;
  private String statusText;

  public TransferProgressPanel() {
    // 100 is the delay in milliseconds over which calls to scheduleUpdate are batched.
    super(100, false);
  }

  /**
   * Requires 0 <= current <= max and max > 0. Reaching max clears the status text and hides the
   * panel on the next update.
   */
  public void setProgress(long current, long max) {
    Diagnostics.check(current >= 0);
    Diagnostics.check(max > 0);
    Diagnostics.check(current <= max);

    currentValue = current;
    maxValue = max;
    // The bar is set at once as well; updateDisplay sets it again later.
    transferPanel.setRange(current, max);
    if (current == max) {
      // The text stays cleared through later progress until setStatusText is called again.
      statusText = null;
    }
    scheduleUpdate();
  }

  public void setStatusText(String text) {
    statusText = text;
    scheduleUpdate();
  }

  /**
   * Byte counts go straight to the transfer panel; only the repaint is delayed.
   */
  public void count(long bytes, long elapsedMillis) {
    // Like setProgress, this needs createControl to have run first, because createControl creates
    // transferPanel.
    transferPanel.count(bytes, elapsedMillis);
    scheduleUpdate();
  }

  public Control createControl(Composite parent) {
    panel = WidgetFactory.createComposite(parent);

    transferPanel = new TransferStatusPanel(panel);
    statusLabel = new ElidingLabel(panel);

    final GridBuilder layouter = new GridBuilder(panel);
    // Two-pixel fixed columns and rows frame the content; the controls sit at column 1, rows 1 and
    // 3.
    layouter.addColumnFixed(2);
    layouter.addColumnFill();
    layouter.addDefaultColumnGap();
    layouter.addColumnResizable();
    layouter.addColumnFixed(2);
    layouter.addDefaultRowGap();
    layouter.addRowFixed();
    layouter.addRowFixed(2);
    layouter.placeControl(transferPanel.getHost(), 1, 1, 1, 1, false, true, false, true);
    layouter.placeControl(statusLabel.getControl(), 1, 3, 1, 1, false, true, false, true);

    return panel;
  }

  @Override
  protected void updateDisplay() {
    // The update is delayed, so it can run after the panel is disposed.
    if (panel.isDisposed()) {
      return;
    }

    // Completion resets the bar, clears the label, hides the panel and re-lays out the parent so
    // the space is given back.
    if (currentValue == maxValue) {
      // Both values are 0 before any setProgress, so updates caused by count or setStatusText end
      // here and keep the panel hidden.
      transferPanel.setRange(0, 1);
      statusLabel.setText(null);
      panel.setVisible(false);

      panel.getParent().layout();

      return;
    }
    // The status "Fetching" gives the suffix " - Fetching"; with no status there is no suffix.
    final String statusInfo = statusText != null ? " - " + statusText : "";
    transferPanel.setRange(currentValue, maxValue);

    // Here currentValue differs from maxValue, so setProgress has run and maxValue is above 0.
    if (currentValue > 0) {
      // Example: 30 of 120 gives Math.round(25.0), which shows "25%" plus any status suffix.
      statusLabel.setText(Math.round(currentValue * 100.0 / maxValue) + "%" + statusInfo);
    } else {
      // At 0 no percentage is shown, only the suffix, which may be empty.
      statusLabel.setText(statusInfo);
    }

    // The parent is laid out again only when visibility changes.
    if (!panel.isVisible()) {
      panel.setVisible(true);

      panel.getParent().layout();
    }
  }
}
