/*
 * Opens the repository-to-repository copy dialog, preselecting the selected node's location when
 * there is one. The confirmed dialog is handed to CopyUrlUrlTask, which submits the copy.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CopyUrlUrlAction extends ActionBase {

    private final ServiceContext2 sourceTree;
    private final ServiceContext3 sourceModel;
    /**
     * Package-visible because CopyUrlUrlTask reads the repository provider, progress factory and
     * task manager from it.
     */
    final ViewContext actionContext;

    public CopyUrlUrlAction(
            @NotNull ActionSelectionContext listenerSource,
            ServiceContext2 sourceTree,
            ServiceContext3 sourceModel,
            ViewContext actionContext) {

        super(listenerSource);

        this.sourceTree = sourceTree;
        this.sourceModel = sourceModel;
        this.actionContext = actionContext;

        // Registering in the constructor routes events to performContext. That method casts its input to
        // ActionSelectionContext, so any other input type throws ClassCastException.
        listenerSource.addListener(this);
    }

    protected void runAction(@NotNull ActionSelectionContext listenerSource) {
        DialogHost dialogHost = actionContext.getDialogHost();
        // May be null; the dialog accepts a null source location and then skips its preselection.
        final RepositoryUrl selectedLocation = this.getSelectedLocation();
        final CopyUrlUrlDialog dialog = new CopyUrlUrlDialog(
                        selectedLocation,
                        this.sourceTree,
                        this.sourceModel,
                        dialogHost);

        dialog.open(new CopyUrlUrlTask(this, dialog, dialogHost));
    }

    private RepositoryUrl getSelectedLocation() {
        DirectoryNodeStatus selection = SelectionUtils.getSingleNode(actionContext.getActionContext().getItems(false));
        RepositoryUrl location = null;
        // Null when getSingleNode yields no node or the node has no location.
        if (selection != null && selection.getLocation() != null) {
            location = selection.getLocation();
        }

        return location;
    }

    @Override
    protected void performContext(Object input) {
        runAction((ActionSelectionContext) input);
    }
}
