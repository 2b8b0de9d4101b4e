package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BoundsStore;
import com.miratra.app.gui.LayoutAccessor;

/**
 * The stored settings a window of the application opens with: the layout of its panes, and the
 * task that gives its shell the stored bounds.
 */
public final class WindowConfiguration {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.windowConfiguration");

  private final UiSettings settings;

  public WindowConfiguration(@NotNull UiSettings settings) {
    this.settings = settings;
  }

  @NotNull
  public LayoutAccessor getLayoutSettings() {
    return settings.getRepositoryBrowserLayoutAccessor();
  }

  @NotNull
  public WindowConfiguration getTaskFactory() {
    // Returns this: the configuration is its own task factory.
    return this;
  }

  /**
   * The bounds stored under the window's id are applied once its shell exists, and its bounds are
   * stored there when it closes; a window without stored bounds keeps its own size.
   */
  @NotNull
  public TaskRunner2 createTask(@NotNull final String windowId) {
    // The store is looked up when the task is made; the same store is written on close and read on
    // open.
    final BoundsStore bounds = settings.getWindowSettings().getChild(windowId);
    return new TaskRunner2() {
      public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
        return new ResourceConsumer() {
          public void accept(@NotNull DialogHost dialogHost) {
            final Shell shell = dialogHost.getShell();
            // No shell, or one already disposed: nothing to restore and nothing to store.
            if (shell == null || shell.isDisposed()) {
              return;
            }
            // Added before the stored check, so bounds are stored on close even for a window that
            // opened without stored bounds.
            shell.addListener(SWT.Dispose, new Listener() {
              public void handleEvent(Event event) {
                // Read on Dispose, while the shell can still give its bounds.
                bounds.setBounds(shell.getBounds());
              }
            });
            final Rectangle stored = bounds.getBounds(shell);
            if (stored == null) {
              return;
            }
            LOG.debug("restoring bounds of " + windowId);
            // Bounds are set before the maximized state, so leaving maximized returns to the
            // stored bounds.
            shell.setBounds(stored);
            shell.setMaximized(bounds.isMaximized());
          }
        };
      }
    };
  }
}
