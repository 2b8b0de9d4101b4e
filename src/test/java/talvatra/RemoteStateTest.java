package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import com.miratra.app.gui.ListenerList;
import com.miratra.openapi.log.LoggerFactory;

/**
 * The test itself is the registry, flush listener and cache factory passed to create; every
 * callback is a no-op.
 */
public class RemoteStateTest implements ModelStateRegistry, CacheFlushListener, StatusCacheFactory {

    /**
     * After another working copy commits, a remote state scan marks just the changed file, and
     * clearing the remote states drops the mark again.
     */
    @Test
    public void remoteStateScanMarksTheFileChangedElsewhereAndClearDropsIt() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("b.txt"), "bee\n");
        f.svn.getWCClient().doAdd(f.file("b.txt"), false, false, false, org.tmatesoft.svn.core.SVNDepth.EMPTY, false, false);
        f.commit(f.wc);
        // Updating to HEAD brings the working copy's base up to the add commit, so only the other
        // checkout's commit counts as a remote change.
        f.svn.getUpdateClient().doUpdate(f.wc, org.tmatesoft.svn.core.wc.SVNRevision.HEAD, org.tmatesoft.svn.core.SVNDepth.INFINITY, false, false);
        // The second checkout supplies the change made elsewhere.
        final File other = f.checkOut("other", org.tmatesoft.svn.core.SVNDepth.INFINITY);
        JobFixture.write(new File(other, "b.txt"), "changed elsewhere\n");
        f.commit(other);

        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = load(f, repository);
        model.runRefresh(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)),
                new RemoteStateScannerFactory(RepoPath.ROOT, f::getWorkingCopy, repository, null, new ListenerList(), ApplyOptions.NON_CANCELLABLE),
                ScanCollector.DEFAULT, RefreshReason.remoteStage, ProgressMessageListener.NONE);
        assertEquals(RemoteStatus.modified, ((FileEntryStatus) model.getEntry(RepoPath.of("b.txt"))).getRemoteStatus());
        // a.txt was not touched elsewhere, so it is unchanged rather than unmarked.
        assertEquals(RemoteStatus.unchanged, ((FileEntryStatus) model.getEntry(RepoPath.of("a.txt"))).getRemoteStatus());

        // After a full refresh, remote status is null, meaning unscanned, not unchanged.
        model.refreshAll();
        assertNull(((FileEntryStatus) model.getEntry(RepoPath.of("b.txt"))).getRemoteStatus());
    }

    /**
     * A scan of a sub-folder alone finds the file changed in it, and a folder removed elsewhere
     * marks its sub-folder removed too.
     */
    @Test
    public void subFolderScanFindsItsChangeAndARemovedFolderMarksItsSubFolder() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        f.file("d/e").mkdirs();
        JobFixture.write(f.file("d/e/x.txt"), "x\n");
        // INFINITY adds d, d/e and x.txt together.
        f.svn.getWCClient().doAdd(f.file("d"), false, false, false, org.tmatesoft.svn.core.SVNDepth.INFINITY, false, false);
        f.commit(f.wc);
        f.svn.getUpdateClient().doUpdate(f.wc, org.tmatesoft.svn.core.wc.SVNRevision.HEAD, org.tmatesoft.svn.core.SVNDepth.INFINITY, false, false);
        final File other = f.checkOut("other", org.tmatesoft.svn.core.SVNDepth.INFINITY);
        JobFixture.write(new File(other, "d/e/x.txt"), "changed elsewhere\n");
        f.commit(other);

        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = load(f, repository);
        // The scan is limited to d/e, yet it must still find the change in x.txt.
        scan(f, repository, model, new PathWithDepth(RepoPath.of("d/e"), Depth.INFINITY));
        assertEquals(RemoteStatus.modified, ((FileEntryStatus) model.getEntry(RepoPath.of("d/e/x.txt"))).getRemoteStatus());

        // Deleting by URL commits straight to the repository; the working copy still has d.
        f.svn.getCommitClient().doDelete(new org.tmatesoft.svn.core.SVNURL[]{f.root.appendPath("trunk/d", false)}, "remove");
        // IMMEDIATES from the root reaches d but not d/e, so d/e is marked only through d's
        // removal.
        scan(f, repository, model, new PathWithDepth(RepoPath.ROOT, Depth.IMMEDIATES));
        assertEquals(RemoteStatus.removed, ((DirectoryNodeStatus) model.getNode(RepoPath.of("d/e"))).getRemoteStatus());
    }

    private static void scan(JobFixture f, Repository repository, WorkingCopyModel model, PathWithDepth entry) throws Exception {
        model.runRefresh(Collections.singletonList(entry),
                new RemoteStateScannerFactory(RepoPath.ROOT, f::getWorkingCopy, repository, null, new ListenerList(), ApplyOptions.NON_CANCELLABLE),
                ScanCollector.DEFAULT, RefreshReason.remoteStage, ProgressMessageListener.NONE);
    }

    /**
     * loadRoot must precede refreshLocal: the remote scans above need the local state in place.
     * The empty filter loads no property columns.
     */
    private WorkingCopyModel load(JobFixture f, Repository repository) throws Exception {
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, null, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        return model;
    }

    /**
     * Each state getter returns NONE, so no progress is shown.
     */
    public ProgressMessageListener getCacheState(WorkingCopyModel model) {
        return ProgressMessageListener.NONE;
    }

    public void setCacheState(ProgressMessageListener listener) {
    }

    public ProgressMessageListener getRemoteState(WorkingCopyModel model) {
        return ProgressMessageListener.NONE;
    }

    public void setRemoteState(ProgressMessageListener listener) {
    }

    public ProgressMessageListener getLocksState(WorkingCopyModel model) {
        return ProgressMessageListener.NONE;
    }

    public void setLocksState(ProgressMessageListener listener) {
    }

    public ProgressMessageListener getTransactionState(WorkingCopyModel model) {
        return ProgressMessageListener.NONE;
    }

    public void setTransactionState(ProgressMessageListener listener) {
    }

    public void onFinished() {
    }

    public void onModelChanged(WorkingCopyModel model, Collection paths) {
    }

    /**
     * No status cache is used.
     */
    public StatusCacheClient createCache(DialogHost notifier) {
        return null;
    }

    public void updateCache(File repoRoot, Collection statuses, Map infoMap, DialogHost notifier) {
    }
}
