/*
 * Listens on the move-to-change-set page. When the primary choice is taken, it schedules an assign
 * command over the selected paths, built from the owning command's repository provider and dialog
 * host with a fresh filter. A chosen key moves the paths into that change set. A null result
 * schedules the same command with no key, which removes the paths from every change set.
 */
package talvatra;

import java.util.Set;

class ChangeSetAssignTask extends PrimaryChoiceListener {
    final MoveToChangeSetPage task;
    final Set paths;
    final ProjectWorkingCopies session;
    final ChangeSetStore store;
    final ChangeSetCommand owner;

    ChangeSetAssignTask(ChangeSetCommand owner, MoveToChangeSetPage task, Set paths, ProjectWorkingCopies session, ChangeSetStore store) {
        super();
        this.owner = owner;
        this.task = task;
        this.paths = paths;
        this.session = session;
        this.store = store;
    }

    protected void onPrimary() {
        ChangeSetKey key = this.task.getResult();
        if (key != null) {
            // The paths come from the command's applyChanges, which has already checked that they
            // are not empty.
            Diagnostics.check(this.paths.size() > 0);
            this.owner.context.getTaskManager().schedule(
                    new ChangeSetAssignCommand(
                            this.session,
                            this.owner.context.getRepositoryProvider(),
                            this.owner.context.getDialogHost(),
                            this.paths,
                            key,
                            this.store,
                            new ChangeSetFilter()
                    )
            );
        } else {
            Diagnostics.check(this.paths.size() > 0);
            // Without a key the store is still required, because assigning to no change set means
            // stripping the paths from every set in the store.
            ChangeSetStore store = Diagnostics.checkNotNull(this.store);
            this.owner.context.getTaskManager().schedule(
                    new ChangeSetAssignCommand(
                            this.session,
                            this.owner.context.getRepositoryProvider(),
                            this.owner.context.getDialogHost(),
                            this.paths,
                            (ChangeSetKey) null,
                            store,
                            new ChangeSetFilter()
                    )
            );
        }
    }
}
