/*
 * Requests a refresh on each text modification through the task shared with CaretMoveListener, so
 * edits and caret moves feed one throttle.
 */
package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {
	final ThrottledTask refreshTask;
	final SpellCheckAnnotator annotator;

	TextModifyListener(final SpellCheckAnnotator annotator_, final ThrottledTask refreshTask_) {
		annotator = annotator_;
		refreshTask = refreshTask_;
	}

	public void modifyText(final ModifyEvent e) {
		// Only triggers the task; the spell check runs when the task executes.
		refreshTask.trigger();
	}
}
