package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A wizard dialog whose pages are built once by initialize(), which the subclass calls from its
 * constructor; opening shows the first page, and finishing saves the pages' choices.
 */
abstract class PanelBase extends WizardDialogBase {
    private boolean initialized;

    protected PanelBase(int style, @NotNull DialogHost host) {
        super(style, host);
    }

    /**
     * The flag makes repeated calls harmless. Pages are created on the first call only, whether it
     * comes from the constructor or from initViews.
     */
    protected final void initialize() {
        if (!initialized) {
            initialized = true;
            createChildren();
        }
    }

    protected abstract void createChildren();

    protected abstract void saveState();

    @Override
    protected final void initViews() {
        initialize();
    }

    @Override
    protected final void initShell(@NotNull Shell shell) {
        // This final hook routes to onOpen. Overrides of onOpen must call super to keep the
        // standard shell setup.
        onOpen(shell);
    }

    protected void onOpen(@NotNull Shell shell) {
        super.initShell(shell);
    }

    @Override
    protected void onFinish() {
        saveState();
    }
}
