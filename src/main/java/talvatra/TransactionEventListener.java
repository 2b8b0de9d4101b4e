/*
 * Forwards a tag/branch layout change to a TransactionEventRunnable through
 * SwtThreads.runNowOrAsync, which reloads the entries under that layout.
 */
package talvatra;

import com.miratra.app.gui.Listener;
import com.miratra.app.gui.SwtThreads;

class TransactionEventListener implements Listener<TagBranchLayout> {

	final TransactionManager manager;

	TransactionEventListener(TransactionManager manager) {
		this.manager = manager;
	}

	public void onChange(final TagBranchLayout layout) {
		SwtThreads.runNowOrAsync(new TransactionEventRunnable(this, layout));
	}
}
