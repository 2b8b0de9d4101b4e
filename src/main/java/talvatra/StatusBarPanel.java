/*
 * Builds a status bar with a cancel button, a message label and a transfer progress panel, and
 * shows command messages and progress counts in it. createControl must run before onMessage or
 * onProgress, because it creates the widgets they update.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class StatusBarPanel implements ProgressLog {
  /**
   * Every message is set on the label under this one key.
   */
  private static final Comparable sentinelKey = new ComparableInt(1);
  private StatusLabel messageLabel;
  private TransferStatusPanel progressBar;
  private Button cancelButton;

   public StatusBarPanel() {
  }

  @Override
   public void onMessage(String message) {
    this.messageLabel.set(sentinelKey, message);
  }

  @Override
   public void onProgress(long done, long total) {
    this.progressBar.setRange(done, total);
  }

  public Button getCancelButton() {
    return this.cancelButton;
  }

  public TransferStatusPanel getProgressBar() {
    return this.progressBar;
  }

  public Control createControl(Composite parent) {
    StatusBar builder = new StatusBar(parent);
    // trailing blanks reserve room so the button keeps its width when relabeled
    this.cancelButton = builder.createButton(CloseOptionTexts.closeOnSuccessText() + "              ");
    this.messageLabel = builder.createLabel(ReadyStatus.getStatusText());
    // Sends an empty message right after the label has been created with the ready text.
    this.onMessage("");
    this.progressBar = new TransferStatusPanel(builder.getComposite());
    builder.add(this.progressBar);
    return builder.build();
  }
}
