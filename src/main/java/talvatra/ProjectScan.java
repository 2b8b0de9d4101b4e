package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.SwtThreads;

/**
 * The status scans of the project shown in a window: scans the locations of the opened project
 * on the window's job queue, hands the statuses found to the status cache and brings the window
 * up to date once a working-copy model has been refreshed.
 */
final class ProjectScan implements ProjectScanner, StatusCacheFactory, CacheFlushListener {
    private final ProjectFrame frame;
    private final StatusOptions cacheOptions;

    ProjectScan(@NotNull ProjectFrame frame, @NotNull StatusOptions cacheOptions) {
        this.frame = frame;
        this.cacheOptions = cacheOptions;
    }

    /**
     * Roots are scanned with all they hold, plain locations with their direct children.
     */
    public void schedule(@NotNull final LocationSet locations, @NotNull final Runnable onScanned) {
        // The scan runs as one job. Working copies are scanned in turn, and onScanned runs only if
        // every one of them succeeds.
        frame.getJobQueue().handle(new TaskRunner2() {
            public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
                final ProjectWorkingCopies selection = frame.getSelectionSource();
                // Without a selection source the job ends at once and onScanned never runs.
                if (selection == null) {
                    return null;
                }
                for (WorkingCopyModel model : selection.getWorkingCopies()) {
                    final List entries = new ArrayList();
                    addEntries(model, locations.getRoots(), Depth.INFINITY, entries);
                    addEntries(model, locations.getLocations(), Depth.IMMEDIATES, entries);
                    // A working copy whose root covers none of the locations is skipped without a
                    // progress message.
                    if (entries.isEmpty()) {
                        continue;
                    }
                    progress.setMessage("Scanning " + model.getName());
                    try {
                        model.refreshLocal(entries, ScanCollector.DEFAULT, TransactionFlags.NONE, frame.getProjectViewModel().getItems(), frame.getWindow());
                    }
                    catch (SVNException e) {
                        SvnTask.handleError(e, frame.getWindow());
                        return null;
                    }
                }
                // Listeners are told once, after every working copy has been scanned.
                selection.fire();
                onScanned.run();
                return null;
            }
        });
    }

    private static void addEntries(@NotNull WorkingCopyModel model, @NotNull Collection locations, @NotNull Depth depth, @NotNull List entries) {
        final RepositoryLocation root = model.getPrimaryInfo();
        for (Iterator it = locations.iterator(); it.hasNext();) {
            final RepositoryLocation location = (RepositoryLocation) it.next();
            // A location is added only for a working copy whose primary root covers it. A location
            // covered by two roots is scanned in both.
            if (root.covers(location, true)) {
                entries.add(new PathWithDepth(location.getRepoPath(), depth));
            }
        }
    }

    public StatusCacheClient createCache(DialogHost notifier) {
        return new StatusCacheClient(cacheOptions, notifier);
    }

    public void updateCache(File repoRoot, Collection statuses, Map infoMap, DialogHost notifier) {
        new RefreshStatusCacheTask(repoRoot, statuses, infoMap, createCache(notifier)).execute(ApplyOptions.DEFAULT);
    }

    /**
     * Called as a local refresh starts: the tree shows it is loading until the refresh brings the
     * window up to date.
     */
    public void onFinished() {
        SwtThreads.runNowOrAsync(frame.getStatusModel()::setBusy);
    }

    public void onModelChanged(@NotNull WorkingCopyModel model, @NotNull Collection paths) {
        // The changed paths are not used; the whole window is refreshed.
        SwtThreads.runNowOrAsync(frame::refresh);
    }
}
