/*
 * Forwards each caret move to the refresh task it shares with the modify listener, so the
 * spell-check marks are recomputed after the caret moves.
 */
package talvatra;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;

class CaretMoveListener implements CaretListener {
	final ThrottledTask refreshTask;
	final SpellCheckAnnotator annotator;

	CaretMoveListener(final SpellCheckAnnotator annotator_, final ThrottledTask refreshTask_) {
		annotator = annotator_;
		refreshTask = refreshTask_;
	}

	public void caretMoved(final CaretEvent event) {
		// Only triggers the task; the spell-check refresh itself runs in the task, not in this
		// listener.
		refreshTask.trigger();
	}
}
