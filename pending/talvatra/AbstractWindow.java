package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BaseWindow;

/**
 * Top-level window that is listed by its task executor from creation until it is disposed, and
 * that ends its menu bar with a menu of the open windows.
 */
public abstract class AbstractWindow extends BaseWindow implements WindowHandle {
    private final TaskExecutor executor;

    protected AbstractWindow(@NotNull TaskExecutor executor) {
        super(executor.getDisplay());
        this.executor = executor;
        executor.register(this);
    }

    public final TaskExecutor getExecutor() {
        return executor;
    }

    protected abstract WindowListMenu createMenu(Menu parent);

    public abstract void closeChildFrames();

    /**
     * Runs after createContents, so the menu bar set there gets the window menu as its last entry.
     */
    @Override
    protected void onCreated(@NotNull Shell shell) {
        super.onCreated(shell);
        Menu menuBar = shell.getMenuBar();
        if (menuBar != null) {
            MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
            item.setText("&Window");
            Menu menu = new Menu(item);
            item.setMenu(menu);
            createMenu(menu);
        }
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        onDispose();
    }

    protected void onDispose() {
        executor.unregister(this);
    }
}
