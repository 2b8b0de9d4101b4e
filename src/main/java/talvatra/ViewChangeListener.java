package talvatra;

/**
 * Told whenever a view it watches changes.
 */
public interface ViewChangeListener extends Applicable {
	void onChange();

	/**
	 * Applying this listener is the same as telling it of a change.
	 */
	default void apply() {
		onChange();
	}
}
