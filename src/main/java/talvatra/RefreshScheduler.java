/*
 * Timer action of TransactionManager: each time it fires, it posts a SelectiveRefreshRunnable to
 * the SWT thread unless the refresher reports idle.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class RefreshScheduler extends DelayedAction {

	final TransactionManager manager;

	RefreshScheduler(TransactionManager manager, boolean flag) {
		super(flag);
		this.manager = manager;
	}

	@Override
	protected void execute() {
		if (this.manager.transactionRunner.isIdle()) {
			return;
		}
		SwtThreads.runInSwtThread(new SelectiveRefreshRunnable(this));
	}
}
