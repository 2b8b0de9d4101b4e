/*
 * Shows a change operation's progress in a tree. create checks its arguments and builds the view
 * on the SWT thread through ChangeViewCreator, which fills the tree, refresher and collector
 * fields. After that, the ChangeSink callbacks record each change or message in the ChangeRecorder
 * under the collector's key and schedule a delayed tree rebuild. setCurrentPath hands a path to a
 * second timer, and onFinished runs the final rebuild and busy reset on the SWT thread.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public final class ChangeTreeView implements ChangeSink {
    private final ChangeRecorder context;
    final BusyListener busyListener;
    private final DelayedTask updateTimer;
    private final DelayedTask refreshTimer;
    ChangeTree tree;
    TreeRefresher refresher;
    ChangeCollector collector;
    /**
     * Latest path waiting for PendingPathTimer, guarded by this object's monitor; calls that
     * arrive before the timer runs overwrite it, so only the last path is kept.
     */
    String pendingPath;

    public static ChangeSink create(ChangeSource source, ChangeTree tree, ChangeRecorder context, BusyListener busyListener) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (tree == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (busyListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        ChangeSink sink = (ChangeSink) SwtThreads.callInSwtThreadNotNull(new ChangeViewCreator(tree, source, context, busyListener));
        if (sink == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return sink;
    }

    ChangeTreeView(ChangeRecorder context, BusyListener callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.context = context;
        this.busyListener = callback;
        this.updateTimer = new PendingPathTimer(this, 100, false);
        this.refreshTimer = new ChangeViewRefreshTimer(this, 250, false);
    }

    @Override
    public void onChange(ChangeEvent changeEvent) {
        this.context.record(this.collector.getKey(), changeEvent);
        this.refreshTimer.schedule();
    }

    @Override
    public void onMessage(EventKind eventKind, ChangePath changePath, String message, EventSeverity eventSeverity) {
        this.context.record(this.collector.getKey(), eventKind, changePath, message, eventSeverity);
        this.refreshTimer.schedule();
    }

    @Override
    public void onFinished(String message, boolean keepState) {
        // Posted to the SWT thread because the runnable works on the tree widget; the collector
        // later receives keepState inverted.
        SwtThreads.runInSwtThread(new ChangeViewRefreshRunnable(this, message, keepState));
    }

    public void setCurrentPath(String path) {
        synchronized (this) {
            this.pendingPath = path;
        }
        this.updateTimer.schedule();
    }
}
