/*
 * Shows a borderless, always-on-top splash window on the SWT thread. The window holds the splash
 * image, a status label drawn over the image and a progress bar below it. show returns a
 * ProgressLog that updates those widgets from any thread. The single open shell is held in a
 * static field, so only one splash exists at a time. closeSplash disposes it and clears the field,
 * whether triggered by a click, by the shared context's one-time task or by hideSplashAsync.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetUtils;

/**
 * Presents startup progress.
 */
public final class SplashScreen {

    /**
     * Non-null only while a splash is open; it is only touched on the SWT thread.
     */
    private static Shell splashShell;

    /**
     * Must be called from SWT UI thread.
     */
    public static ProgressLog show(Image splashImage, Display display, int statusTextColorCode) {
        if (splashImage == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        // A second show without closeSplash in between fails this check.
        Diagnostics.check(splashShell == null);

        // When the prefixed ui.splashscreen property is false, no window is created and updates go
        // to ProgressLog.NONE.
        if (!SystemProperties.getPrefixedBoolean("ui.splashscreen", true)) {
            return ProgressLog.NONE;
        }

        splashShell = new Shell(display, SWT.ON_TOP);
        splashShell.setBackgroundImage(splashImage);
        // Forces child widgets, including the status label, to draw over the shell's background
        // image.
        splashShell.setBackgroundMode(SWT.INHERIT_FORCE);
        splashShell.addMouseListener(new SplashClickListener());

        final Rectangle splashDimensions = splashImage.getBounds();

        final ProgressBar progressBar = new ProgressBar(splashShell, SWT.HORIZONTAL);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);

        // The bar is two thirds of its preferred height and sits just below the image. For
        // example, a 400x300 image with an 18-pixel bar gives a 12-pixel bar at y = 300.
        final int progressHeight = progressBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y * 2 / 3;
        progressBar.setBounds(0, splashDimensions.height, splashDimensions.width, progressHeight);

        final Label statusLabel = new Label(splashShell, SWT.NONE);
        statusLabel.setForeground(display.getSystemColor(statusTextColorCode));
        final int statusHeight = statusLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        // The label is inset 5 pixels on each side and ends 18 pixels above the image's bottom
        // edge. With a 15-pixel label on a 300-pixel image, it starts at y = 267.
        statusLabel.setBounds(5, splashDimensions.height - statusHeight - 3 - 15, splashDimensions.width - 10, statusHeight);

        // The shell is the image plus the bar, for example 400x312.
        splashShell.setSize(splashDimensions.width, splashDimensions.height + progressHeight);

        WidgetUtils.centerOnParent(splashShell);
        splashShell.open();

        final ShellTracker sharedContext = SwtThreads.getSharedContext();

        // Add a one-time listener that closes the splash window.
        sharedContext.addTask(new SplashCloseListener(sharedContext));

        return new SplashProgress(statusLabel, progressBar);
    }

    /**
     * Can be called from any thread.
     */
    public static void hideSplashAsync() {
        SwtThreads.runInSwtThread(new SplashDisposer());
    }

    /**
     * Closes the splash if it is shown.
     */
    static void closeSplash() {
        // Returns early when nothing is shown, so repeated closes from the click, the task and
        // hideSplashAsync do no harm.
        if (splashShell == null) {
            return;
        }
        splashShell.dispose();
        splashShell = null;
    }
}
