/*
 * Applies a selection snapshot on the SWT thread. The snapshot is dropped while the tree is
 * loading, or if the view context's selection source is no longer this snapshot. Otherwise the
 * changes view is reset, the tree is cleared only if the snapshot differs from the stored one, the
 * snapshot is stored, and each handler is notified over a copy of the list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

class SelectionNotifier implements Runnable {

	final ProjectWorkingCopies selection;
	final RepositoryModel owner;

	SelectionNotifier(RepositoryModel path, ProjectWorkingCopies context) {
		this.owner = path;
		this.selection = context;
	}

	public void run() {
		if(owner.repository.isLoading()) {
			return;
		}

		if(owner.selectionModel.getSelectionSource() != selection) {
			return;
		}

		owner.connection.reset();

		if(owner.selection != selection) {
			owner.repository.getTreeView().clear();
		}
		owner.selection = selection;

		for(final Iterator it = new ArrayList(owner.listeners).iterator(); it.hasNext(); ) {
			final CommandHandler subscription = (CommandHandler)it.next();
			subscription.handle(selection);
		}
	}

}
