/*
 * Loads older log entries on demand while the user scrolls the log tree down. start hooks one
 * ContinueLogRunnable to the panel's paint and refresh events, and that runnable schedules a
 * ContinueLogAction only when canContinue holds and the shared busy flag is clear. execute fetches
 * entries older than the oldest loaded node. A ContinueLogHandler appends them to a shared list,
 * and an AnchorCheckTask loads that list into the model and raises an abort flag once enough rows
 * are shown. The busy flag is cleared when execute ends, which lets the next batch be scheduled.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

class ContinueLogAction implements NamedTask {
    private static final Logger3 continueKey =
            LoggerFactory3.create("talvatra.log.continue");

    private final LogAnchors anchors;
    private final LogCacheStore svnClient;
    final LogPanelController view;
    private final LogModel model;
    private final SyncFlag busyState;
    private final SessionRepositoryProvider session;
    private final DialogHost errors;

    public static void start(@NotNull LogAnchors anchors,
                             LogCacheStore svnClient,
                             @NotNull LogPanelController view,
                             @NotNull LogModel model,
                             @NotNull SessionRepositoryProvider session,
                             @NotNull DialogHost errors,
                             Logger4 logger) {
        SingleFlightScheduler scheduler = new SingleFlightScheduler(logger);
        SyncFlag busyState = new SyncFlag();
        Updatable updatable = new ContinueLogRunnable(view, busyState, anchors, svnClient, model, session, errors, scheduler);

        view.getPanel().addPaintListener(updatable);
        view.getPanel().addRefreshListener(new RunnableAdapter(updatable));

        // Runs one check immediately, so a view that is already short of entries starts loading
        // without waiting for a paint or refresh event.
        updatable.update();
    }

    ContinueLogAction(@NotNull LogAnchors anchors,
                      LogCacheStore svnClient,
                      @NotNull LogPanelController view,
                      @NotNull LogModel model,
                      @NotNull SyncFlag busyState,
                      @NotNull SessionRepositoryProvider session,
                      @NotNull DialogHost errors) {
        this.anchors = anchors;
        this.svnClient = svnClient;
        this.view = view;
        this.model = model;
        this.busyState = busyState;
        this.session = session;
        this.errors = errors;
    }

    public String getName() {
        return "Log-Continue";
    }

    public void execute(@NotNull ApplyOptions monitor) {
        LogPanelController view = this.view;
        // The view's filter model is the one locked and filled here; the model field only supplies
        // the fetch limit.
        LogModel model = view.getFilter();

        // Copy of the entries already loaded; the handler appends new nodes to it, and each flush
        // reloads the whole list into the model.
        List<LogNode> found = new ArrayList<LogNode>(model.getAllEntries());
        // One-element array so the task and the handler share a mutable abort flag.
        final boolean[] abortFlag = {false};

        ThrottledTask task = new AnchorCheckTask(this, 100, false, found, model, abortFlag);

        // The oldest loaded node is the anchor: the fetch starts at its revision, and the handler
        // keeps only entries older than it.
        LogNode target = LogNode.findOldest(found);
        if (target == null) {
            // Returns before the try block, so the busy flag is released here so that a later
            // batch can start.
            continueKey.warn("Can't continue log without any anchor revision.");
            busyState.deactivate();
            return;
        }

        view.showWaitCursor();
        Repository session = this.session.getSessionRepository();
        try {
            RepositoryUrl startPath = Diagnostics.checkNotNull(target.getPath());
            RepositoryCache cache = svnClient.openCache(startPath,
                    anchors.getAnchor(),
                    null, null,
                    false, true, true);
            RepositoryUrl rootPath = cache.resolveUrl(anchors.getRoot().getUrl(), session);
            SVNRevision revision = SVNRevision.create(target.getEntry().getRevision());
            RepositoryUrl endPath = Diagnostics.checkNotNull(target.getCopyPath());

            LogNodeBuilder collector = new LogNodeBuilder(startPath, endPath);

            model.lock();
            try {
                // The handler throws SVNCancelException when the monitor is cancelled, the abort
                // flag is set or the tree is disposed; the empty catch below turns that into a
                // quiet end of the batch.
                LogEntryBuilder handler = new ContinueLogHandler(this, rootPath, monitor, task, abortFlag, collector, target, found);

                // The anchor's revision is passed twice alongside revision 0, so the fetch runs
                // from the anchor toward the first revision, capped by the model's limit.
                cache.fetchLog(startPath.toUrl(),
                        null, revision, revision, SVNRevision.create(0),
                        false, true, this.model.getLimit(), handler, false, false,
                        session,
                        ProgressLog.NONE,
                        null,
                        monitor);

                // Loads the nodes added since the last periodic flush before the model is
                // unlocked.
                task.flush();
            } finally {
                model.unlock();
            }
        } catch (SVNCancelException e) {
            /* ignore */
        } catch (SVNException e) {
            CommandErrorHandler.handleSvnException(e, errors, continueKey);
        } finally {
            // Runs after success, cancellation and error alike, so the next paint or refresh can
            // schedule another batch.
            busyState.deactivate();
            session.close();
            view.resetCursor();
        }
    }

    // More entries are needed unless the view is gone, the log is complete, or the tree is not scrolled near its end.
    static boolean canContinue(@NotNull LogPanelController view) {
        TreeViewerBase _view = view.getPanel();
        if (_view.isTreeDisposed())
            return false;

        LogModel model = view.getFilter();
        if (model.isLimited() && model.isComplete())
            return false;

        // Without a visible scroll bar, or with an empty range, all rows fit on screen, so more
        // entries are wanted.
        ScrollBar verticalBar = _view.getTreeViewer().getTree().getVerticalBar();
        if (!verticalBar.isVisible())
            return true;

        int maximum = verticalBar.getMaximum();
        if (maximum == 0)
            return true;

        // Example: maximum 1000, selection 700 and thumb 100 give 800 > 750, so loading continues;
        // selection 600 gives 700, and it stops.
        int position = verticalBar.getSelection() + verticalBar.getThumb();
        return position > maximum * .75;
    }
}
