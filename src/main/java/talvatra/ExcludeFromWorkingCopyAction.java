/*
 * Action that excludes selected items from the working copy. When the selection qualifies, it
 * collects the files, opens a confirmation dialog, and hands it an ExcludeTask that runs the
 * ExcludeCommand on the primary choice.
 */
package talvatra;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ExcludeFromWorkingCopyAction extends SingleSelectionAction {
   /**
    * Only the UNCHANGED category is excludable.
    */
   public static final Set excludableKinds = StatusCategory.setOf(StatusCategory.UNCHANGED);

   public ExcludeFromWorkingCopyAction(ActionSelectionContext context, ViewContext viewContext) {
      super(context, viewContext);
      context.setAction(this);
   }

   @Override
   protected boolean isApplicable(ListSelection listItems, ItemSelection fileItems) {
      // Enabled only when fileItems.allIn accepts excludableKinds and isAvailable(false) holds.
      return fileItems.allIn(excludableKinds) && fileItems.isAvailable(false);
   }

   @Override
   protected void performOnItems(ActionSelectionContext actionContext, ItemSelection selection) {
      excludeEntries(selection.getItems());
   }

   @Override
   protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
      // Only item selections are handled; a list selection ends in AssertionFailure.
      throw new AssertionFailure();
   }

   private void excludeEntries(Collection nodes) {
      List files = ModelUtils.getFiles(nodes);
      ExcludeCommand command = new ExcludeCommand(files);
      ButtonsDialog dialog = new ButtonsDialog(UpdateStrings.getExcludeTitle(), UpdateStrings.getExcludeConfirmation(), UpdateStrings.getExcludeRestoreHint(),
                                               UpdateStrings.getExcludeActionName(), false, null, context.getWindow());
      dialog.open(new ExcludeTask(this, command));
   }
}
