package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows each change of an age field's time at once.
 */
final class TimeChangeListener implements EditorListener {
	private final AgeField owner;

	TimeChangeListener(AgeField owner) {
		this.owner = owner;
	}

	/**
	 * The editor argument is not looked at.
	 */
	public void onChanged(@NotNull AbstractEditor editor) {
		owner.updateDisplay();
	}
}
