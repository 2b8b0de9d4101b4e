/*
 * Receives the layout picked in the layout dialog and opens a copy-branch dialog for the stored
 * status item, using the owning action's job manager, text panel factory and window.
 */
package talvatra;

class CopyResultCallback implements FinishableSink {
    final AbstractStatus item;
    final LayoutContext layoutContext;
    final CreateBranchCopyAction owner;

    CopyResultCallback(CreateBranchCopyAction owner, AbstractStatus item, LayoutContext layoutContext) {
        this.owner = owner;
        this.item = item;
        this.layoutContext = layoutContext;
    }

    /**
     * Beyond the null check, the picked layout is not used; the dialog is built from the item and
     * the stored layout context.
     */
    public void onBranchSelected(TagBranchLayout branch) {
        if (branch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            DirectoryNodeStatus node = ModelUtils.getLocalItem(this.item);
            String label;
            // The root node is labelled "Project", and any other node uses its display name.
            if (node.isRoot()) {
                label = "Project";
            } else {
                label = node.getDisplayName();
            }

            CopyBranchDialog dialog = new CopyBranchDialog(this.item.getLocation(), label, this.layoutContext, this.owner.context.getJobManager(), this.owner.textPanelFactory, this.owner.context.getWindow());
            dialog.open(DialogResultHandler.NO_OP);
        }
    }

    public void finish() {
    }

    /**
     * This is the untyped sink entry point; an argument that is not a TagBranchLayout fails the
     * cast.
     */
    public void accept(Object o) {
        onBranchSelected((TagBranchLayout) o);
    }
}
