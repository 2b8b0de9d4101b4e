package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BusyIndicator;

/**
 * Shows the wait cursor on every window of the application while at least one task is busy.
 */
final class AppBusyIndicator implements BusyIndicator {
    private final AppContext context;
    private final ProjectDirs projectDirs;
    private int busyCount;

    AppBusyIndicator(@NotNull AppContext context, @NotNull ProjectDirs projectDirs) {
        this.context = context;
        this.projectDirs = projectDirs;
    }

    /**
     * A count, not a flag: after two true calls and one false call the wait cursor still shows.
     */
    public void setBusy(boolean busy) {
        final boolean showWait;
        synchronized (this) {
            // Clamped at zero, so an extra false call cannot hide the cursor of a later busy task.
            busyCount = Math.max(0, busyCount + (busy ? 1 : -1));
            showWait = busyCount > 0;
        }
        final Display display = Display.getDefault();
        // The cursor is set on the display thread, outside the lock. Null restores each shell's
        // default cursor.
        display.asyncExec(new Runnable() {
            public void run() {
                Shell[] shells = display.getShells();
                for (int i = 0; i < shells.length; i++) {
                    if (!shells[i].isDisposed())
                        shells[i].setCursor(showWait ? display.getSystemCursor(SWT.CURSOR_WAIT) : null);
                }
            }
        });
    }
}
