/*
 * Throttled task that reruns the annotator's refresh, skipping it once the text widget is
 * disposed, since a run can come after the widget is gone.
 */
package talvatra;

class SpellCheckRefreshTask extends ThrottledTask {
	final SpellCheckAnnotator annotator;

	SpellCheckRefreshTask(final SpellCheckAnnotator annotator_, final int delay, final boolean guiThread) {
		super(delay, guiThread);
		annotator = annotator_;
	}

	@Override
	protected void execute() {
		if (annotator.text.isDisposed())
			return;

		annotator.refresh();
	}
}
