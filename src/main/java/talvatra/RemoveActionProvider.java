/*
 * Decides when the Remove action is offered and, when run, opens a RemoveOptionsDialog whose
 * primary button schedules the removal. Item selections are handled by RemoveFilesTask, and list
 * selections by RemoveHandleTask.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class RemoveActionProvider extends SingleSelectionAction {
  public RemoveActionProvider(@NotNull ActionSelectionContext context, @NotNull ViewContext settings) {
    super(context, settings);
    context.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection handle, ItemSelection file) {
    // A list selection qualifies when all of its kinds are in the primary states, whatever the
    // item selection holds.
    if (handle.isAllKindsIn(ScheduleRemovalOperation.PRIMARY_STATES)) {
      return true;
    }

    // Otherwise the items qualify only if none is flagged, all are in the secondary states, and
    // none is locked.
    if (!file.isAnyFlagged() && file.allIn(ScheduleRemovalOperation.SECONDARY_STATES)) {
      for (Iterator iterator = file.getItems().iterator(); iterator.hasNext();) {
        DirectoryNodeStatus change = (DirectoryNodeStatus) iterator.next();
        if (change.isLocked()) {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  @Override
  protected void performOnItems(ActionSelectionContext context, ItemSelection file) {
    // The boolean is true for item selections here and false for list selections below.
    RemoveOptionsDialog dialog = new RemoveOptionsDialog(file.getCount(), true, this.context.getDialogHost());
    dialog.setListener(new RemoveFilesTask(this, dialog, file));
  }

  @Override
  protected void performOnList(ActionSelectionContext context, ListSelection handle) {
    RemoveOptionsDialog dialog = new RemoveOptionsDialog(handle.getCount(), false, this.context.getDialogHost());
    dialog.setListener(new RemoveHandleTask(this, dialog, handle));
  }

  static ViewSpec createRemoveLabel() {
    return ViewSpec.create("Remove");
  }
}
