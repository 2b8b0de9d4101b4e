/*
 * Progress reporter for the splash screen that can be called from any thread. Each update is
 * queued onto the SWT thread as a SplashStatusUpdate or SplashProgressUpdate. Calls made after a
 * widget is disposed are dropped here, and again inside the task, since disposal can happen while
 * the task waits.
 */
package talvatra;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

import com.miratra.app.gui.SwtThreads;

final class SplashProgress implements ProgressLog {
    final Label statusLabel;
    final ProgressBar progressBar;

    SplashProgress(Label statusLabel, ProgressBar progressBar) {
        this.statusLabel = statusLabel;
        this.progressBar = progressBar;
    }

    public void setStatusText(String status) {
        if (statusLabel.isDisposed()) {
            return;
        }
        SwtThreads.runInSwtThread(new SplashStatusUpdate(this, status));
    }

    public void setProgress(long done, long max) {
        if (progressBar.isDisposed()) {
            return;
        }
        SwtThreads.runInSwtThread(new SplashProgressUpdate(this, done, max));
    }
}
