/*
 * Paint and refresh callback that starts a ContinueLogAction batch when the view wants more
 * entries and none is marked busy. The busy flag is set here before scheduling and cleared by the
 * action when it ends, so events between those two points return early.
 */
package talvatra;

final class ContinueLogRunnable implements Updatable
{
    final LogPanelController view;
    final SyncFlag busyState;
    final LogAnchors anchors;
    final LogCacheStore svnClient;
    final LogModel model;
    final SessionRepositoryProvider session;
    final DialogHost errors;
    final RunnableScheduler scheduler;

    ContinueLogRunnable(LogPanelController view,
                 SyncFlag busyState,
                 LogAnchors anchors,
                 LogCacheStore svnClient,
                 LogModel model,
                 SessionRepositoryProvider session,
                 DialogHost errors,
                 RunnableScheduler scheduler) {
        this.view = view;
        this.busyState = busyState;
        this.anchors = anchors;
        this.svnClient = svnClient;
        this.model = model;
        this.session = session;
        this.errors = errors;
        this.scheduler = scheduler;
    }

    public void update() {
        if (!ContinueLogAction.canContinue(view))
            return;

        if (busyState.getValue()) {
            return;
        }

        // Set before scheduling, so events arriving while the batch is still queued are ignored.
        busyState.activate();
        ContinueLogAction task = new ContinueLogAction(anchors,
                svnClient,
                view,
                model,
                busyState,
                session,
                errors);

        scheduler.schedule(task);
    }
}
