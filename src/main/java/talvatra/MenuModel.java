package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * The model of the main window's menus; refreshing rebuilds the menus and tool bars of every open
 * window on the SWT thread.
 */
public final class MenuModel {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.menuModel");

    private final License license;

    /**
     * Only the license is kept, and only for the log message.
     */
    public MenuModel(@NotNull License license, @NotNull ProjectDirs projectDirs, @NotNull Logger4 messages) {
        this.license = license;
    }

    public void refresh() {
        LOG.debug("refreshing menus for licence " + license.getName());
        // Widgets may only be touched on the SWT thread, so the refresh goes through SwtThreads.
        SwtThreads.runNowOrAsync(new Runnable() {
            public void run() {
                ContextMenus.refreshAll();
            }
        });
    }
}
