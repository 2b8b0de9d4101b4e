/*
 * Action that, when executed, shows an OpenWorkingCopyWizard and lets LoadedNodeAction open, scan
 * or register the chosen working copy through FileOpenHandler.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NodeLoadListener extends ActionBase {
    private final ControlFactory changeListener;
    private final DialogHost view;
    final FileOpenHandler owner;

    public NodeLoadListener(@NotNull FileOpenHandler owner, @NotNull ActionSelectionContext context, @NotNull ControlFactory changeListener, @NotNull DialogHost view) {
        super(context);
        this.owner = owner;
        this.changeListener = changeListener;
        this.view = view;
        // Registers itself with the selection context during construction, so it listens from the
        // moment it exists.
        context.addListener(this);
    }

    protected void startLoad(@NotNull ActionSelectionContext context) {
        OpenWorkingCopyWizard wizard = new OpenWorkingCopyWizard(this.owner, this.changeListener, this.view);
        wizard.show(new LoadedNodeAction(this, wizard));
    }

    @Override
    protected void execute(Object context) {
        this.startLoad((ActionSelectionContext)context);
    }
}
