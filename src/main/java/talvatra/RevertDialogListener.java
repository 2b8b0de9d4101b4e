/*
 * Revert action for selection-based views. It reports whether it applies to the current list, item
 * or resource selection, then confirms with the user before running a RevertOperation through
 * CommandExecution. Item selections get the two-choice recursive dialog, answered by
 * RevertConfirmCallback. List and node selections get a yes/cancel dialog that shows the entry
 * count, answered by RevertCancelCallback. Both callbacks end in revertEntries, so depth is
 * decided by the callback and never by the selection kind.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RevertDialogListener extends MultiSelectionAction {
    /**
     * RevertDialogTask uses this same factory, so the shell command and this action show the same
     * prompt. The "only this directory" label is passed before the "recursively" label, and
     * keepOpen is applied before the dialog is returned.
     */
    public static ShellDialog createRevertDialog(DialogHost host) {
        ShellDialog dialog = TwoChoiceDialog.create(RevertMessages.getButtonText(), RevertMessages.getRecursivePrompt(), RevertMessages.getRecursiveDetail(), RevertMessages.getOnlyThisDirectoryLabel(), RevertMessages.getRecursiveLabel(), true, true, host);
        dialog.keepOpen();
        return dialog;
    }

    public RevertDialogListener(ActionSelectionContext actionContext, ViewContext viewContext) {
        super(actionContext, viewContext);
        if(actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(viewContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The instance registers itself on the action context only after both arguments pass
            // the null checks.
            actionContext.addListener(this);
        }
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection, ResourceSelection resourceSelection) {
        if(listSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(itemSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(resourceSelection == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            boolean listApplicable = listSelection.isAllKindsIn(RevertOperation.revertableStates);
            boolean itemsApplicable = itemSelection.allIn(RevertOperation.ignoredStates);
            boolean resourceApplicable = resourceSelection.hasChanges(true) || resourceSelection.getRoot() != null;
            // Any one of three tests is enough: every list kind is revertable, every item is in
            // ignoredStates, or the resource selection has changes or a root.
            return listApplicable || itemsApplicable || resourceApplicable;
        }
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection selection) {
        if(actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Files are taken from the selected items. The chosen button then fixes the depth
            // inside RevertConfirmCallback.
            final List files = ModelUtils.getFiles(selection.getItems());
            ShellDialog dialog = createRevertDialog(this.context.getWindow());
            dialog.open(new RevertConfirmCallback(this, files));
        }
    }


    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
            if(actionContext == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            } else if(selection == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
            } else {
                // List selections skip the recursive question and are confirmed by entry count
                // only.
                List files = ModelUtils.getFiles(selection.getItems());
                this.confirmRevert(files);
            }
    }

    @Override
    protected void performOnNode(ActionSelectionContext actionContext, ResourceSelection selection) {
        if(actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Changed entries take precedence. If there are none but a root exists, only the root
            // node is reverted. With neither, the method does nothing.
            if(selection.hasChanges(true)) {
                this.confirmRevert(selection.getStats().getItems());
            } else if(selection.getRoot() != null) {
                this.confirmRevert(Collections.singletonList(selection.getRoot().getNode()));
            }

        }
    }

    /**
     * The message counts the entries: 1 entry reads "...of 1 entry?" and 3 read "...of 3
     * entries?". The primary button reverts with Depth.EMPTY.
     */
    private void confirmRevert(Collection entries) {
        (new ButtonsDialog(RevertMessages.getRevertLabel(), RevertMessages.buildConfirmMessage(entries.size()), RevertMessages.getKeepHint(), RevertMessages.getButtonLabel(), true, null, this.context.getWindow())).open(new RevertCancelCallback(this, entries));
    }

    /**
     * Both callbacks call this. RevertOperation copies the collection into its own target list,
     * and the command runs with the standard revert title.
     */
    void revertEntries(Collection entries, Depth depth) {
        RevertOperation operation = new RevertOperation(entries, depth, this.context.getStatusResolver());
        CommandExecution.execute(this.context, operation, RevertOperation.createTitle());
    }
}
