package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.BoundsStore;

/**
 * Top-level window of an editor: its content with a tool bar above it, built on initialize. The
 * bounds are kept in the state node, and a close request goes through requestClose, which
 * subclasses may hold up while there are unsaved changes.
 */
public abstract class BaseDialog extends AbstractWindow {
    @Nullable
    private BoundsStore stateNode;

    protected BaseDialog(@NotNull TaskExecutor executor) {
        super(executor);
    }

    @NotNull
    protected abstract Control createContent(@NotNull Composite parent);

    protected abstract void focusContent();

    /**
     * Runs once the content exists, before the tool bar is made.
     */
    protected void shellCreated(@NotNull Shell shell) {
    }

    protected void initShell(@NotNull Shell shell) {
    }

    @Nullable
    protected Control createToolBar(@NotNull Shell shell) {
        return null;
    }

    protected void shellOpened(@NotNull Shell shell) {
    }

    protected void onShellReady(@NotNull Shell shell) {
    }

    /**
     * Whether closing must ask first; a window without unsaved changes closes at once.
     */
    @NotNull
    protected ClosePolicy getClosePolicy() {
        return ClosePolicy.DEFAULT;
    }

    protected void requestClose(boolean fromX) {
        dispose();
    }

    public final void setStateNode(@NotNull BoundsStore stateNode) {
        this.stateNode = stateNode;
    }

    public final void setShellModified(boolean modified) {
        getShell().setModified(modified);
    }

    public final void initialize() {
        init();
    }

    public final void reload() {
        layoutContent();
        refreshContent();
    }

    @Override
    protected final void createContents(Shell shell) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        // No margins or gaps, so the tool bar sits flush on the content.
        layout.verticalSpacing = 0;
        shell.setLayout(layout);
        // Content is built first, so the tool bar has to be moved above it to come first in the
        // one-column grid.
        Control content = createContent(shell);
        shellCreated(shell);
        initShell(shell);
        Control toolBar = createToolBar(shell);
        if (toolBar != null) {
            toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            toolBar.moveAbove(content);
        }
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // setStateNode has to be called before the shell is built for stored bounds to apply.
        if (stateNode != null) {
            // The computed size goes into the initial bounds for when nothing is stored.
            restoreBounds(stateNode, getInitialBounds(computeSize(), this));
        }
    }

    @Override
    protected void onOpen() {
        // super runs first so the shell is open before the hooks run; focus is set last, once the
        // content is ready.
        super.onOpen();
        shellOpened(getShell());
        onShellReady(getShell());
        focusContent();
    }

    @Override
    protected void onCloseRequested() {
        // The close button arrives with fromX true; by default the window is disposed without
        // asking.
        requestClose(true);
    }

    @Override
    protected WindowListMenu createMenu(Menu parent) {
        return new WindowListMenu(parent, this);
    }

    /**
     * An editor opens no child frames.
     */
    @Override
    public void closeChildFrames() {
    }
}
