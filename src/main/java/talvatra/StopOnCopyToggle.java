package talvatra;

/**
 * Checkable action whose state mirrors flag.createDirectoriesView. Toggling writes the inverted
 * value through setStopForCopied.
 */
public final class StopOnCopyToggle extends AbstractAction {
	private final LogDialog flag;

	public StopOnCopyToggle(LogDialog flag, LogSelectionSource logView) {
		super(logView);
		this.flag = flag;
		setCheckable(true);
		// The initial check state comes from the flag, not from a default.
		setChecked(flag.createDirectoriesView());
		logView.addAction(this);
	}

	protected boolean isEnabled(LogSelectionSource logView) {
		if (logView == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Disabled while the log view is busy.
		return !logView.isBusy();
	}

	protected void toggle(LogSelectionSource logView) {
		if (logView == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Inverts the value read from the flag now, not the check state set in the constructor.
		flag.setStopForCopied(!flag.createDirectoriesView());
	}

	@Override
	protected void execute(Object object) {
		// object must be a LogSelectionSource or the cast throws. A null object ends in
		// IllegalArgumentException.
		toggle((LogSelectionSource)object);
	}

	@Override
	protected boolean isApplicable(Object object) {
		return isEnabled((LogSelectionSource)object);
	}
}
