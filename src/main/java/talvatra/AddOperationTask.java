/*
 * Runs as an SvnTask that checks the shared working-copy entry list for the target location and,
 * only when the list exists and contains that target, sends a remove event for the target to the
 * listener. In every case doRun returns null, so the task yields no resource consumer.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class AddOperationTask extends SvnTask {
    private final ProjectWorkingCopies sharedState;

    private final RepositoryLocation target;

    private final FileEventListener listener;

    public AddOperationTask(@NotNull final SessionRepositoryProvider sessionFactory, @NotNull final DialogHost settings, final ProjectWorkingCopies sharedState, final RepositoryLocation target, final FileEventListener listener) {
        super(sessionFactory, settings);
        this.sharedState = sharedState;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected ResourceConsumer doRun(final Repository repository, final ProgressLog progressLog, final ApplyOptions applyOptions) {
        final EntryList llist = this.sharedState.getEntryList();
        if (llist == null) {
            return null;
        }
        if (llist.findByUrl(this.target) == null) {
            return null;
        }
        final FileEvent fileEvent = new FileEvent();
        // Depth INFINITY makes the event cover the target and everything beneath it.
        fileEvent.setTarget(this.target, Depth.INFINITY);
        this.listener.onRemove(fileEvent);
        return null;
    }
}
