package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BoundsStore;

/**
 * Tool window with a tool bar above its contents: the menus are set up after the contents, bound
 * when the window is shown, and the window is cleaned up in onClose.
 */
public abstract class ToolFrame extends ViewBase {
    private BoundsStore bounds;

    protected ToolFrame(@NotNull TaskExecutor executor) {
        super(executor);
    }

    /**
     * Once its contents exist, a window given a bounds store takes the bounds stored there.
     */
    @Override
    protected void onCreated(@NotNull Shell shell) {
        // Restoring waits until super.onCreated has run, so the size passed on is the shell's size
        // after its contents exist.
        super.onCreated(shell);
        if (bounds != null) {
            restoreBounds(bounds, getInitialBounds(shell.getSize(), this));
        }
    }

    /**
     * The base hooks are final here and forward to the hooks below; subclasses override those
     * instead.
     */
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

    /**
     * Overrides of onShow must call super, or the base class's open work is skipped.
     */
    protected void onShow() {
        super.onOpen();
    }

    /**
     * Overrides of onClose must call super, or the base class's resources are not disposed.
     */
    protected void onClose() {
        super.disposeResources();
    }

    public boolean isDisposed() {
        return getShell().isDisposed();
    }

    protected void onAddFilter(String title) {
        setTitle(title);
    }

    /**
     * The window opens at the bounds stored there, and keeps them there while it is open.
     */
    protected void onAddFilter(@NotNull BoundsStore bounds) {
        this.bounds = bounds;
    }

    public boolean isActive() {
        // Disposal is checked first, so a disposed window is never asked whether it is visible.
        return !isDisposed() && isVisible();
    }

    protected Point getDefaultSize() {
        return computeSize();
    }
}
