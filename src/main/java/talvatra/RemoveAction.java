/*
 * Action that dismisses the tag/branch layout registered for the selected entry's path, after a
 * confirmation dialog whose primary choice is handled by RemoveLayoutTask. It is created only when
 * the settings are enabled, and it is enabled only when the selected entry has a layout.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoveAction extends AbstractNotFolderFilter {

    final LayoutRegistry entry;
    final RepositoryConnection context;

    public static RemoveAction create(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, final LayoutRegistry entry) {
        if(!nodeModel.getSettings().isEnabled()) {
            return null;
        }
        return new RemoveAction(nodeModel, context, entry);
    }

    private RemoveAction(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, final LayoutRegistry entry) {
        super(nodeModel);
        this.context = context;
        this.entry = entry;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        final PathNode node = nodeModel.getSingleEntry();
        // This lookup repeats the one in accept, so if the layout has been removed since the
        // enable check, run returns silently instead of opening a dialog.
        final TagBranchLayout layout = entry.findLayout(node.resolvePath(), false);

        if(layout == null) {
            return;
        }

        // The confirmation text names the layout's root.
        final ButtonsDialog dialog = new ButtonsDialog(
                TagBranchLayoutStrings.getDismissLayoutTitle(),
                TagBranchLayoutStrings.getDismissConfirmation(layout.getRoot()),
                TagBranchLayoutStrings.getDismissHint(),
                TagBranchLayoutStrings.getDismissLabel(),
                false,
                null,
                context.getSettings()
        );

        dialog.open(new RemoveLayoutTask(this, layout));
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        if(!super.accept(nodeModel)) {
            return false;
        }

        final PathNode node = nodeModel.getSingleEntry();
        // Both the single entry and a matching layout are required; accept and run use the same
        // path and flag for the lookup.
        return node != null && entry.findLayout(node.resolvePath(), false) != null;
    }

}
