/*
 * When the dialog's primary choice is made, builds a ReintegrateMerge from the page for the node,
 * wraps the handler's context, job manager, settings and launcher in a new ServiceContext and
 * starts the merge with the page's replace flag.
 */
package talvatra;

class MergeRunnable extends PrimaryChoiceListener {
    final LumpMergePage page;
    final AbstractStatus node;
    final MergeActionHandler handler;

    MergeRunnable(MergeActionHandler handler, LumpMergePage page, AbstractStatus node) {
        this.handler = handler;
        this.page = page;
        this.node = node;
    }

    @Override
    protected void onPrimary() {
        ReintegrateMerge merge = page.createOperation(node);
        ServiceContext serviceContext = new ServiceContext(handler.context, node.createNode(), node.getNode(), handler.actionContext,
                handler.factory, handler.context.getJobManager(), handler.context.getViewModel(), handler.dialogFactory,
                handler.context.getSettings(), handler.graphLauncher,
                new LayoutLabelFinder(handler.context), null, handler.context.getPanel());
        MergeAction.runMerge(merge, page.isReplaceEnabled(), true, handler.context, serviceContext);
    }
}
