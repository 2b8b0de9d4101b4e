/*
 * Reads the view's current highlighter on every call, so switching highlighters needs no new
 * source.
 */
package talvatra;

class CurrentHighlighterSource implements HighlighterSource {

	final RevisionView view;

	CurrentHighlighterSource(RevisionView view) {
		this.view = view;
	}

	@Override
	public AbstractHighlighter getHighlighter() {
		return view.currentHighlighter;
	}
}
