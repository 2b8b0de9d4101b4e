package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.Content;

/**
 * Top-level window that is listed by its task executor from creation until it is disposed, and
 * whose Window menu lists the open windows.
 */
public abstract class AbstractWindow extends BaseWindow implements WindowHandle {
    private final TaskExecutor executor;
    private Action closeAction;
    private Action fullScreenAction;
    private Action maximizeAction;
    private Action minimizeAction;
    private Content content;
    private WindowListMenu windowList;

    protected AbstractWindow(@NotNull TaskExecutor executor) {
        super(executor.getDisplay());
        this.executor = executor;
        // Listed from construction; onDispose unregisters, so an override of onDispose must call
        // super or the window stays listed.
        executor.register(this);
    }

    public final TaskExecutor getExecutor() {
        return executor;
    }

    public final Content getContent() {
        return content;
    }

    public final void setContent(Content content) {
        this.content = content;
    }

    public final void layoutContent() {
        getShell().layout(true, true);
    }

    public final void refreshContent() {
        getShell().redraw();
    }

    protected abstract WindowListMenu createMenu(Menu parent);

    public abstract void closeChildFrames();

    /**
     * Puts the filler of the window menu, the group named "windows", into the context.
     */
    public void contribute(@NotNull MenuContext context) {
        context.put("windows", new ObjectSink() {
            public void accept(Object menu) {
                // Each fill replaces the window list; once set, onCreated adds no menu of its own.
                windowList = createMenu((Menu) menu);
            }
        });
    }

    public final void fillContext(@NotNull MenuContext context) {
        contribute(context);
    }

    public final void populate(@NotNull MenuContext context) {
        contribute(context);
    }

    public final void setContext(@NotNull MenuContext context) {
        contribute(context);
    }

    public final TaskExecutor getContext() {
        return executor;
    }

    public final TaskExecutor getDisplayHost() {
        return executor;
    }

    public final Shell getMenuTarget() {
        return getShell();
    }

    public final Shell getPriority() {
        return getShell();
    }

    public final Action createAction() {
        return getCloseAction();
    }

    public final Action getCloseAction() {
        // Created on first use and then reused, so every caller gets the same action.
        if (closeAction == null) {
            closeAction = createCloseAction();
        }
        return closeAction;
    }

    public final Action getFullScreenAction() {
        if (fullScreenAction == null) {
            fullScreenAction = createFullScreenAction();
        }
        return fullScreenAction;
    }

    public final Action getMaximizeAction() {
        if (maximizeAction == null) {
            maximizeAction = createMaximizeAction();
        }
        return maximizeAction;
    }

    public final Action getMinimizeAction() {
        if (minimizeAction == null) {
            minimizeAction = createMinimizeAction();
        }
        return minimizeAction;
    }

    /**
     * Runs after createContents, so the menu bar set there gets the list of the open windows: in its
     * Window menu, else in one added as its last entry.
     */
    @Override
    protected void onCreated(@NotNull Shell shell) {
        super.onCreated(shell);
        Menu menuBar = shell.getMenuBar();
        // No menu bar, or a list already built through the windows group, means nothing to add.
        if (menuBar == null || windowList != null) {
            return;
        }
        // A Window menu of the bar's own gets the list after its items; else the bar ends with one.
        MenuItem[] items = menuBar.getItems();
        for (int i = 0; i < items.length; i++) {
            // Mnemonic ampersands are removed before the text is compared with the window label.
            if (items[i].getMenu() != null && items[i].getText().replace("&", "").equals(MenuLabels.windowLabel())) {
                // The separator sets the list off from the menu's own items.
                new MenuItem(items[i].getMenu(), SWT.SEPARATOR);
                windowList = createMenu(items[i].getMenu());
                return;
            }
        }
        // No Window menu on the bar: one is appended as its last entry.
        MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
        item.setText("&Window");
        Menu menu = new Menu(item);
        item.setMenu(menu);
        windowList = createMenu(menu);
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // Closing also unregisters the window from its executor.
        onDispose();
    }

    protected void onDispose() {
        executor.unregister(this);
    }
}
