/*
 * Receives file change events for one working-copy model's root and records each changed path into
 * a shared ChangelistStore, resolved as a child of the model's primary info.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

class ChangeCollector implements ChangeHandler {

	final WorkingCopyModel model;
	final ChangelistStore changes;
	final CommandExecution execution;

	ChangeCollector(CommandExecution execution, WorkingCopyModel model, ChangelistStore changes) {
		this.execution = execution;
		this.model = model;
		this.changes = changes;
	}

	public void onChanges(FileChanges event) {
		// Diagnostics.check asserts that the event is about this model's root file.
		Diagnostics.check(model.getRootFile().equals(event.getFile()));
		// Locks the store because CommandExecution merges this same buffer under the same lock
		// after the command ends.
		synchronized (changes) {
            final Collection events = event.getChanges();
            for (Iterator it = events.iterator(); it.hasNext(); ) {
                PathMatch match = (PathMatch) it.next();
                changes.markAs(RepositoryLocation.childOf(model.getPrimaryInfo(), match.getPath()), match.getNode());
            };
		}
	}
}
