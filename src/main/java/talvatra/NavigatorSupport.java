package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a revision model: it is enabled while the model allows it and runs against the
 * model. Subclasses override one hook of each kind; the others hand on to it.
 */
public abstract class NavigatorSupport extends Action {
	private final RevisionModel model;

	protected NavigatorSupport(@NotNull RevisionModel model) {
		this.model = model;
	}

	@NotNull
	protected final RevisionModel getModel() {
		return model;
	}

	protected boolean canExecute(@NotNull RevisionModel contents) {
		return isEnabledFor(contents);
	}

	/**
	 * A missing or busy model disables the action, and so does isReady returning false.
	 */
	protected boolean isEnabledFor(RevisionModel contents) {
		return contents != null && !contents.isBusy() && isReady();
	}

	protected boolean isExecutable(Object contents) {
		return isActionEnabled(contents);
	}

	protected boolean isActionEnabled(Object contents) {
		return canExecute((RevisionModel) contents);
	}

	protected void execute(Object contents) {
		performAction(contents);
	}

	/**
	 * A subclass that runs a command overrides this or execute(Object); otherwise running it
	 * throws.
	 */
	protected void performAction(Object contents) {
		throw new UnsupportedOperationException(getClass().getName() + " implements no command");
	}

	/**
	 * The hook chain runs isEnabled, isExecutable, isActionEnabled, canExecute, isEnabledFor;
	 * overriding one link changes every link above it.
	 */
	@Override
	protected boolean isEnabled() {
		return isExecutable(model);
	}

	@Override
	protected void execute() {
		execute(model);
	}
}
