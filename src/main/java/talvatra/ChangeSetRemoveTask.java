/*
 * Listens on the remove confirmation. On the primary choice it schedules a ChangeSetRemover for
 * the chosen node's change set. The project session serves both as the source of working copies
 * and as the callback finished afterwards.
 */
package talvatra;

class ChangeSetRemoveTask extends PrimaryChoiceListener {
    final DialogHost context;
    final ProjectWorkingCopies session;
    final ChangeSetNode action;
    final ChangeSetRemoveAction outer;

    ChangeSetRemoveTask(ChangeSetRemoveAction outer, DialogHost context, ProjectWorkingCopies session, ChangeSetNode action) {
        super();
        this.outer = outer;
        this.context = context;
        this.session = session;
        this.action = action;
    }

    @Override
    protected void onPrimary() {
        // The store is taken from the session at confirmation time.
        this.outer.context.getTaskManager().schedule(
                new ChangeSetRemover(
                        this.outer.context.getRepositoryProvider(),
                        context,
                        session,
                        action.getChangeSet(),
                        session.getStore(),
                        session
                )
        );
    }
}
