package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Top-level window built from hooks: the contents first, then the actions, which need the
 * contents, and last the control above the contents, such as a tool bar. The listeners are
 * attached once the window opens, and its resources are disposed with it. Each hook has two
 * names; a view overrides one of them.
 */
public abstract class ViewBase extends AbstractWindow {

    protected ViewBase(@NotNull TaskExecutor executor) {
        super(executor);
    }

    @Override
    protected final void createContents(Shell shell) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        shell.setLayout(layout);
        // The contents are created first because the actions and the control above them may refer
        // to them.
        Control contents = createContent(shell);
        configureShell(shell);
        Control control = createControl(shell);
        if (control != null) {
            control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            // The control is created after the contents, so moveAbove puts it before them in the
            // one-column layout.
            control.moveAbove(contents);
        }
        contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The size is set last, once every child has its layout data, since computeSize depends on
        // it.
        shell.setSize(getInitialSize());
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        // Listeners are attached only after the base open work has run.
        onShown(getShell());
    }

    protected Control createContent(Composite parent) {
        return createContents(parent);
    }

    protected void configureShell(Shell shell) {
        setUpActions(shell);
    }

    protected void onShown(Shell shell) {
        attachListeners(shell);
    }

    protected Control createControl(Shell shell) {
        return createControls(shell);
    }

    protected Composite createContents(Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    protected void setUpActions(Shell shell) {
    }

    protected void attachListeners(@NotNull Shell shell) {
    }

    protected Control createControls(@NotNull Shell shell) {
        return null;
    }

    protected Point getInitialSize() {
        return computeSize();
    }

    @Override
    protected WindowListMenu createMenu(Menu parent) {
        return new WindowListMenu(parent, this);
    }

    /**
     * A view opens no child frames.
     */
    @Override
    public void closeChildFrames() {
    }

    @Override
    protected final void onDispose() {
        // onDispose is final; a view frees its resources in disposeResources and must call super
        // there, or the base disposal is skipped.
        disposeResources();
    }

    protected void disposeResources() {
        super.onDispose();
    }
}
