package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Frame window with a tool bar above its contents: the tool bar's actions are set up after the
 * contents, and the tool bar is attached when the frame opens. A close request is handed to
 * runOnUiThread, so a frame with unsaved edits can ask before it closes.
 */
public abstract class AbstractFrame extends ViewBase {

    protected AbstractFrame(@NotNull TaskExecutor executor) {
        super(executor);
    }

    protected abstract ExecutionMode getExecutionMode();

    protected abstract void runOnUiThread(Runnable task);

    protected final void initWindow() {
        init();
    }

    public final void setImage(Image image) {
        setImages(image);
    }

    protected final void setDirtyFlag(boolean dirty) {
        super.setModified(dirty);
    }

    protected void setModifiedLater(boolean dirty) {
        setModified(dirty);
    }

    @Override
    protected final void setUpActions(Shell shell) {
        // Each final hook forwards to an overridable one, which is what subclasses override.
        initToolBar(shell);
    }

    @Override
    protected final Control createControls(@NotNull Shell shell) {
        return createToolBar(shell);
    }

    @Override
    protected final void onShown(Shell shell) {
        // onOpen calls the final attachListeners, which calls attachToolBar, so the tool bar is
        // attached on every open.
        onOpen(shell);
    }

    @Override
    protected final void attachListeners(@NotNull Shell shell) {
        attachToolBar(shell);
    }

    @Override
    protected final void disposeResources() {
        // onClose calls the base disposeResources directly, so an override of onClose that skips
        // super leaves the base resources undisposed.
        onClose();
    }

    @Override
    protected void onCloseRequested() {
        // Disposal is handed to runOnUiThread rather than done in place.
        runOnUiThread(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    protected void initToolBar(Shell shell) {
    }

    protected Control createToolBar(Shell shell) {
        // No tool bar by default, so createControls returns null.
        return null;
    }

    public void attachToolBar(Shell shell) {
    }

    protected void onOpen(Shell shell) {
        attachListeners(shell);
    }

    protected void onClose() {
        super.disposeResources();
    }
}
