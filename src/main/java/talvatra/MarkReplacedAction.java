/*
 * Menu action that marks entries as replaced. It applies when every list entry is of a replaceable
 * kind or the tree selection lies in the modified category. It asks for confirmation in a
 * ButtonsDialog, and on confirm runs MarkReplacedOperation on the chosen files. The single-item
 * and list paths differ only in the message and in the handler that gathers the files.
 */
package talvatra;

import java.util.List;

public final class MarkReplacedAction extends SingleSelectionAction {
    public MarkReplacedAction(final ActionSelectionContext c, final ViewContext viewContext) {
        super(c, viewContext);
        if (c == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Registers itself with the selection context once the arguments pass their checks.
        c.setAction(this);
    }

    @Override
    protected boolean isApplicable(final ListSelection listSelection, final ItemSelection itemSelection) {
        // Either check is enough. Both use sets defined by MarkReplacedOperation, so editing those
        // sets changes when this action is enabled.
        if (listSelection.isAllKindsIn(MarkReplacedOperation.REPLACEABLE_KINDS)) {
            return true;
        }
        if (itemSelection.allInChecked(MarkReplacedOperation.DEFAULT_OPTIONS, true)) {
            return true;
        }
        return false;
    }

    @Override
    protected void performOnItems(final ActionSelectionContext c, final ItemSelection itemSelection) {
        final DirectoryNodeStatus single = itemSelection.getSingle();
        // The message names the node's display path, and the dialog is parented to the context
        // window.
        final ButtonsDialog buttonsDialog = new ButtonsDialog(MarkReplacedStrings.getMenuTitle(), MarkReplacedStrings.getConfirmMessage(single.getNode().getDisplayPath()), MarkReplacedStrings.getHelpText(), MarkReplacedStrings.getButtonLabel(), false, null, this.context.getWindow());
        buttonsDialog.open(new MarkReplacedSingleAction(this, single));
    }

    @Override
    protected void performOnList(final ActionSelectionContext c, final ListSelection listSelection) {
        final ButtonsDialog buttonsDialog = new ButtonsDialog(MarkReplacedStrings.getMenuTitle(), MarkReplacedStrings.getConfirmMessageForCount(listSelection.getCount()), MarkReplacedStrings.getHelpText(), MarkReplacedStrings.getButtonLabel(), false, null, this.context.getWindow());
        buttonsDialog.open(new MarkReplacedListAction(this, listSelection));
    }

    void markReplaced(final List list) {
        // Both confirm handlers end here; ModelUtils extracts the files, and the command runs
        // under the Mark Replaced view spec.
        CommandExecution.execute(this.context, new MarkReplacedOperation(ModelUtils.getFiles(list)), ViewSpec.create("Mark Replaced"));
    }
}
