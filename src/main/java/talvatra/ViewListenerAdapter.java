/*
 * Turns selection-model highlight events into highlighter switches on the view. The selected
 * revision or the age is stored before the switch, so the highlighter is up to date when it
 * becomes active.
 */
package talvatra;

class ViewListenerAdapter implements HighlightListener {

	final RevisionView view;

	ViewListenerAdapter(RevisionView view) {
		this.view = view;
	}

	@Override
	public void highlightSelection(LogEvent event) {
		view.selectionHighlighter.setSelected(event.getRevision());
		view.setHighlighter(view.selectionHighlighter);
	}

	@Override
	public void highlightChanges(AgeField event) {
		view.changesHighlighter.setAge(event.getAge());
		view.setHighlighter(view.changesHighlighter);
	}

	@Override
	public void highlightBranches(RefreshEvent event) {
		view.setHighlighter(view.branchHighlighter);
	}
}
