package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

class ChangeNotifier implements Runnable {

	final RefreshReason reason;
	final ProjectWorkingCopies selection;

	final RepositoryModel owner;

	ChangeNotifier(RepositoryModel path, RefreshReason fsctlRelease, ProjectWorkingCopies fsctlSnapshot) {
		this.owner = path;
		this.reason = fsctlRelease;
		this.selection = fsctlSnapshot;
	}

	/**
	 * Skipped once the window is closed. Only a local stage change turns scrolling off. Listeners
	 * are notified over a copy of the list.
	 */
	public void run() {
		if(owner.registry.isDisposed()) {
			return;
		}
		if(reason == RefreshReason.localStage || reason == RefreshReason.initialStage) {
			owner.eventBus.refreshView(ChangeScrollMode.NONE);
		}
		// Changed change sets: the tree lists its top level, working copies and change sets, anew.
		if(reason == RefreshReason.initialStage) {
			owner.repository.getTreeView().clear();
		} else if(reason != RefreshReason.localStage) {
			// Remote states and locks: the rows are shown anew.
			owner.repository.getTreeView().refresh();
		}

		for(final Iterator it = new ArrayList(owner.listeners).iterator(); it.hasNext(); ) {
			final CommandHandler subscription = (CommandHandler) it.next();

			subscription.handleWith(selection, reason);
		}
	}
}
