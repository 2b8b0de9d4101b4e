package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Tool window with a tool bar above its contents: the menus are set up after the contents, bound
 * when the window is shown, and the window is cleaned up in onClose.
 */
public abstract class ToolFrame extends ViewBase {

    protected ToolFrame(@NotNull TaskExecutor executor) {
        super(executor);
    }

    @Override
    protected final void configureShell(Shell shell) {
        setupMenus(shell);
    }

    @Override
    protected final void onShown(Shell shell) {
        detachMenus(shell);
    }

    @Override
    protected final Control createControl(Shell shell) {
        return createToolBarControl(shell);
    }

    @Override
    protected final void onOpen() {
        onShow();
    }

    @Override
    protected final void disposeResources() {
        onClose();
    }

    protected void setupMenus(Shell shell) {
    }

    protected void detachMenus(Shell shell) {
    }

    protected Control createToolBarControl(Shell shell) {
        return null;
    }

    protected void onShow() {
        super.onOpen();
    }

    protected void onClose() {
        super.disposeResources();
    }

    public boolean isDisposed() {
        return getShell().isDisposed();
    }

    protected void onAddFilter(String title) {
        setTitle(title);
    }

    public boolean isActive() {
        return !isDisposed() && isVisible();
    }

    protected Point getDefaultSize() {
        return computeSize();
    }
}
