/*
 * Opens the About page only when it is not already open. activeDialog holds the parent host of the
 * page being shown, and while it is set, open only brings that host forward through ShellTracker.
 * A DialogCloseListener handed to the page clears the field when the page reports a result, so the
 * next call builds a fresh AboutPage.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public final class AboutDialogOpener {
    private final ProjectDirs settings;
    private final Logger4 server;
    DialogHost activeDialog = null;
    private final License project;

    public AboutDialogOpener(License project, ProjectDirs settings, Logger4 server) {
        if (project == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (server == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.project = project;
        this.settings = settings;
        this.server = server;
    }

    public void open(DialogHost parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // open must be called on the SWT UI thread, and assertSwtThread checks this before any
        // state is read.
        SwtThreads.assertSwtThread();
        if (activeDialog != null) {
            ShellTracker.activate(activeDialog);
            return;
        }

        activeDialog = parent;
        final AboutPage aboutPage = new AboutPage(project, settings, server, parent);
        aboutPage.open(new DialogCloseListener(this));
    }
}
