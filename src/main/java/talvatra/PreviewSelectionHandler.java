package talvatra;

/**
 * Handles changes.
 */
public interface PreviewSelectionHandler {
	/**
	 * Called with the left selection of the panel.
	 *
	 * @param leftSource the current source
	 * @param selection current left selection
	 */
	void onNextChange(PreviewSource leftSource, ChangeSelection selection);

	/**
	 * Called with the right selection of the panel.
	 *
	 * @param rightSource the current source
	 * @param selection current right selection
	 */
	void onPreviousChange(PreviewSource rightSource, ChangeSelection selection);
}
