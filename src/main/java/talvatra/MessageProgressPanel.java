/*
 * A status bar that acts as a ProgressLog, holding a message label and a transfer progress bar.
 * createControl must run before any other method, because it creates both widgets.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.StatusBinder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class MessageProgressPanel implements ProgressLog {
	/**
	 * This panel's own messages use priority 1. The window's status texts are bound to the same
	 * label at priority 2.
	 */
	private static final Comparable PRIORITY_INFO = new ComparableInt(1);
	private static final Comparable PRIORITY_DETAIL = new ComparableInt(2);
	private StatusLabel messageLabel;
	private TransferStatusPanel progressBar;

	public MessageProgressPanel() {
	}

	public void setMessage(String text) {
		this.messageLabel.set(PRIORITY_INFO, text);
	}

	public void setProgress(long current, long total) {
		this.progressBar.setRange(current, total);
	}

	public ByteCounter getProgressModel() {
		// Exposes the progress bar itself as the ByteCounter model.
		return this.progressBar;
	}

	public Control createControl(BaseWindow window, Composite parent) {
		StatusBar statusLine = new StatusBar(parent);
		this.messageLabel = statusLine.addLabel(ReadyStatus.getStatusText());
		this.progressBar = new TransferStatusPanel(statusLine.getComposite());
		statusLine.add(this.progressBar);
		Control control = statusLine.getControl();
		StatusBinder.bind(window, this.messageLabel, PRIORITY_DETAIL);
		return control;
	}

	public void reset() {
		this.progressBar.reset();
	}
}
