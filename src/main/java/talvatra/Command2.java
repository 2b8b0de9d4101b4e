package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * An action whose command hook may also be named applyUrl.
 */
public abstract class Command2 extends Action {

	protected Command2() {
	}

	protected Command2(@Nullable String text) {
		super(text);
	}

	@Override
	protected void execute() {
		applyUrl();
	}

	/**
	 * Runs Action's execute unless overridden. Subclasses override either this or execute, not
	 * both.
	 */
	protected void applyUrl() {
		super.execute();
	}
}
