/*
 * Acts on the primary choice of a merge dialog. It asks the MergePage for the configured
 * UrlPairMerge, bundles the owning controller's services into a ServiceContext, and hands both to
 * MergeAction.runMerge.
 */
package talvatra;

class MergeTask extends PrimaryChoiceListener {
    @Override
    protected void onPrimary() {
        // The merge operation is created from the page only at this point, so it reflects the
        // dialog's state when the primary choice fires.
        final UrlPairMerge op = merger.createMerger(item);
        final ServiceContext context = new ServiceContext(owner.context, item.createNode(), item.getNode(), owner.actionContext, owner.workspace.getFrame(), owner.context.getJobManager(), owner.context.getViewModel(), owner.treeView, owner.context.getSettings(), owner.logger, new LayoutLabelFinder(owner.context), owner.mergeFactory, owner.context.getPanel());
        // The page's replace setting is passed through unchanged, alongside a fixed true flag.
        MergeAction.runMerge(op, merger.isReplaceEnabled(), true, owner.context, context);
    }

    MergeTask(MergeNodeController owner, MergePage merger, AbstractStatus item) {
        super();
        this.owner = owner;
        this.merger = merger;
        this.item = item;
    }

    final MergePage merger;

    final AbstractStatus item;

    final MergeNodeController owner;
}
