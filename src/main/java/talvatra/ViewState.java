package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BaseWindow;

/**
 * The state of the application's open windows: saving writes each window's bounds to its store.
 */
public final class ViewState {
    private final TaskExecutor executor;

    public ViewState(@NotNull TaskExecutor executor) {
        this.executor = executor;
    }

    public void save() {
        // The executor's nodes may hold more than windows; anything that is not a BaseWindow is
        // skipped.
        for (Iterator it = executor.getNodes().iterator(); it.hasNext();) {
            final Object window = it.next();
            // Closed windows are left out, so their stored bounds are not written over.
            if (window instanceof BaseWindow && !((BaseWindow) window).isClosed()) {
                ((BaseWindow) window).saveBounds();
            }
        }
    }
}
