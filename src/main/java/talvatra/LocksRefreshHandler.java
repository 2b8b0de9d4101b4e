/*
 * Selection action that shows the lock-owner column and queues a LockLoader. Depending on the
 * scope in the status options, the loader covers every working-copy path or only the single
 * selected node. The constructor registers the action with its context, and both perform paths end
 * in scanLocks.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LocksRefreshHandler extends SingleSelectionAction {
	private final @NotNull ActionSelection repository;
	private final @NotNull StatusOptions lockSettings;

	public LocksRefreshHandler(@NotNull ActionSelectionContext context, @NotNull ActionSelection repository, @NotNull StatusOptions lockSettings, @NotNull ViewContext handler) {
		super(context, handler);

		this.repository = repository;
		this.lockSettings = lockSettings;

		context.setAction(this);
	}

	@Override
	protected boolean isApplicable(ListSelection list, ItemSelection item) {
		// Item mode needs exactly one available, marked item whose category is persistent and is
		// not MISSING. An editable list enables the action regardless.
		final boolean enabled = item.isSingleAvailable(true) && item.isAllMarked()
			&& item.getSingle().getCategory() != null && item.getSingle().getCategory().isPersistent()
			&& item.getSingle().getCategory() != StatusCategory.MISSING;
		final boolean editable = list.isEditable();

		return enabled || editable;
	}

	@Override
	protected void performOnList(ActionSelectionContext context, ListSelection list) {
		LockOwnerColumn.setColumnVisible(true, repository);

		scanLocks();
	}

	@Override
	protected void performOnItems(ActionSelectionContext context, ItemSelection item) {
		LockOwnerColumn.setColumnVisible(true, repository);

		scanLocks();
	}

	private void scanLocks() {
		final ProjectWorkingCopies selection = Diagnostics.checkNotNull(context.getSelectionEvent());

		final List targets;
		if (lockSettings.getScope() == StatusScope.ROOT) {
			final EntryList entryList = Diagnostics.checkNotNull(selection.getEntryList());
			targets = entryList.getPaths();
		} else {
			final DirectoryNodeStatus file = SelectionUtils.getSingleNode(context.getActionContext().getItems(false));
			// Without a single selected node nothing is scheduled and no message is shown,
			// although the column has already been made visible.
			if (file == null) {
				return;
			}
			targets = Collections.singletonList(file.getFile());
		}

		CommandWrapper.register(context, new LockLoader(selection, targets, lockSettings));
	}
}
