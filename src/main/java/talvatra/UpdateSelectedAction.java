/*
 * Action for a single selected node. When that node passes UpdateAction.isUpdatable and has a
 * location, it submits an UpdateMoreLoader for the node's parent, passing along sourceProvider and
 * runner.
 */
package talvatra;

import com.miratra.app.gui.TextResources;

public final class UpdateSelectedAction extends SingleSelectionAction {
   private final UpdateOptions2 sourceProvider;
   private final TextResources runner;

   public UpdateSelectedAction(ActionSelectionContext context, UpdateOptions2 sourceProvider,
                               TextResources runner, ViewContext viewContext) {
      super(context, viewContext);
      this.sourceProvider = sourceProvider;
      this.runner = runner;
      context.setAction(this);
   }

   @Override
   protected boolean isApplicable(ListSelection listItems, ItemSelection fileItems) {
      DirectoryNodeStatus selectedNode = fileItems.getSingle();
      return UpdateAction.isUpdatable(selectedNode) && selectedNode != null && selectedNode.getLocation() != null;
   }

   @Override
   protected void performOnItems(ActionSelectionContext actionContext, ItemSelection selection) {
      DirectoryNodeStatus currentNode = Diagnostics.checkNotNull(selection.getSingle());
      // The loader gets the parent, not the node itself, and goes to the context's job manager
      // instead of running inline.
      context.getJobManager().submit(new UpdateMoreLoader(currentNode.getParent(), sourceProvider, runner, context));
   }

   @Override
   protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
      // Only item selections are handled; a list selection ends in AssertionFailure.
      throw new AssertionFailure();
   }
}
