/*
 * Task submitted by scheduleUpdate. When run, it passes the controller's current target to the
 * merge target updater, ignores the repository it is given and returns no consumer.
 */
package talvatra;

class LogCacheUpdateTask extends SvnTask {
    final LogCacheController controller;

    LogCacheUpdateTask(final LogCacheController controller, final SessionRepositoryProvider repositoryProvider, final DialogHost dialogHost) {
        super(repositoryProvider, dialogHost);
        this.controller = controller;
    }

    @Override
    protected ResourceConsumer doRun(final Repository repository, final ProgressLog progressLog, final ApplyOptions applyOptions) {
        this.controller.mergeTargetUpdater.onLocationSelected(this.controller.currentTarget);
        return null;
    }
}
