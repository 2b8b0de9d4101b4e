package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes the selected change set after the user confirms it.
 */
public final class ChangeSetRemoveAction extends ActionBase {
    final ViewContext context;

    @Nullable
    public static ChangeSetRemoveAction create(ActionSelectionContext actionContext, ViewContext owner) {
        // With the options disabled no action is created, so callers must handle null.
        if (!owner.getOptions().isEnabled()) {
            return null;
        }
        return new ChangeSetRemoveAction(actionContext, owner);
    }

    private ChangeSetRemoveAction(@NotNull ActionSelectionContext actionContext, ViewContext owner) {
        super(actionContext);
        this.context = owner;
        // The action registers itself with the context as it is built.
        actionContext.addAction(this);
    }

    protected boolean isAllowed(@NotNull ActionSelectionContext actionContext) {
        // Allowed only when the current item is a change set node.
        return super.isAllowed(actionContext) && actionContext.getItem(true) instanceof ChangeSetNode;
    }

    protected void execute(Object object) {
        ActionSelectionContext actionContext = (ActionSelectionContext) object;
        ChangeSetNode node = (ChangeSetNode) actionContext.getItem(true);
        ProjectWorkingCopies session = this.context.getModel();
        DialogHost host = this.context.getDialogHost();
        ButtonsDialog dialog = new ButtonsDialog("Remove Change Set",
                "Do you want to remove the change set '" + node.getChangeSet().getName() + "'?",
                "Its files stay unchanged; only their changelist is cleared.", "Remove", false, null, host);
        // The removal runs through the task handed to the dialog.
        dialog.open(new ChangeSetRemoveTask(this, host, session, node));
    }
}
