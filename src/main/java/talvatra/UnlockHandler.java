/*
 * Selection action that opens the unlock dialog. On confirmation it hands list selections to
 * UnlockDirectoryTask and item selections to UnlockFileTask. It applies when every list entry has
 * an unlockable kind or every checked item is in a locked status.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class UnlockHandler extends SingleSelectionAction {
	public UnlockHandler(@NotNull ActionSelectionContext context, @NotNull ViewContext handler) {
		super(context, handler);

		context.setAction(this);
	}

	@Override
	protected boolean isApplicable(ListSelection list, ItemSelection item) {
		return list.isAllKindsIn(UnlockOperation.unlockableKinds) || item.allInChecked(UnlockOperation.lockedStatuses, true);
	}

	@Override
	protected void performOnList(ActionSelectionContext context, ListSelection list) {
		final UnlockDialog dialog = new UnlockDialog(this.context.getDialogHost());
		dialog.openWithResultHandler(new UnlockDirectoryTask(this, dialog, list));
	}

	@Override
	protected void performOnItems(ActionSelectionContext context, ItemSelection item) {
		final UnlockDialog dialog = new UnlockDialog(this.context.getDialogHost());
		dialog.openWithResultHandler(new UnlockFileTask(this, dialog, item));
	}
}
