package talvatra;

/**
 * A view that can take the actions bound to it, while it is the one in use; its change listeners
 * hear when that may have changed.
 */
public interface SecondaryView {
	/**
	 * True while this view is the one in use.
	 */
	boolean isSecondaryMode();

	void addChangeListener(ViewChangeListener listener);
}
