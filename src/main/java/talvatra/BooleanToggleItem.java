/*
 * Toggle menu action that flips the owner's show-deleted flag. It starts selected when that flag
 * is already on, and it is enabled only while the selection source is not busy.
 */
package talvatra;

final class BooleanToggleItem extends SelectionAction {
	private final MergeContext owner;

	public BooleanToggleItem(MergeContext owner, LogEntryProvider logModel) {
		super(logModel);
		if (logModel == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.owner = owner;
		// Marked as a toggle before the selection is set, so the initial check state mirrors the
		// owner's current flag.
		setToggle(true);
		setSelected(owner.isShowDeleted());
		logModel.addAction(this);
	}

	protected boolean canRun(LogSelectionSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return !source.isBusy();
	}

	protected void toggle(LogSelectionSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Reads the current flag and writes its negation, so each run inverts it.
		owner.setShowDeleted(!owner.isShowDeleted());
	}

	@Override
	protected void perform(Object o) {
		toggle((LogSelectionSource) o);
	}

	@Override
	protected boolean isEnabled(Object o) {
		return canRun((LogSelectionSource) o);
	}
}
