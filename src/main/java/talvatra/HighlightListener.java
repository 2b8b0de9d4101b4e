package talvatra;

/**
 * Told which highlighting the annotated lines get: by the selected revision, by age or by branch.
 */
public interface HighlightListener {
	void highlightSelection(LogEvent event);

	void highlightChanges(AgeField event);

	void highlightBranches(RefreshEvent event);
}
