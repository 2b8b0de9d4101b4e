/*
 * Builds a WorkingCopyModel over a JobFixture working copy, scans it from disk, and checks node
 * states, folder listing, change-set state, refresh after a resolve, and two status helpers. The
 * test object itself is passed to WorkingCopyModel.create as the model-state registry, cache-flush
 * listener and status-cache factory. In those roles its getters return
 * ProgressMessageListener.NONE, its setters and events do nothing, and createCache returns null.
 * Every model test calls loadRoot and then refreshLocal from the root at infinite depth with the
 * same PropertyFilter, and only then reads states.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.openapi.log.LoggerFactory;
import com.miratra.svn.status.StatusScanner;

public class WorkingCopyModelTest implements ModelStateRegistry, CacheFlushListener, StatusCacheFactory {

    @Test
    public void localRefreshReadsTheStateOfEachFileAndFolder() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("a.txt"), "changed\n");
        JobFixture.write(f.file("new.txt"), "new\n");
        f.file("sub").mkdir();
        JobFixture.write(f.file("sub/b.txt"), "bee\n");
        // Adding sub at infinite depth schedules both the folder and sub/b.txt, giving the two
        // "Added" states below.
        f.run(new AddOperation(Collections.singletonList(f.location(f.file("sub"))), Depth.INFINITY));

        final Repository repository = f.getProvider().getSessionRepository();
        // An anonymous RepositorySession with no overrides is passed, and the change-set supplier
        // is null here.
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, null, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        assertEquals("Modified", state(model.getEntry(RepoPath.of("a.txt"))));
        assertEquals("Unversioned", state(model.getEntry(RepoPath.of("new.txt"))));
        assertEquals("Added", state(model.getEntry(RepoPath.of("sub/b.txt"))));
        assertEquals("Added", state(model.getNode(RepoPath.of("sub"))));
        // The root reads "Unchanged" although things below it changed, so a folder's state
        // reflects only itself.
        assertEquals("Unchanged", state(model.getRoot()));
        assertFalse(((FileEntryStatus) model.getEntry(RepoPath.of("sub/b.txt"))).isDirectory());
    }

    @Test
    public void targetTreeListsTheFoldersAndLocksRefreshWithoutProfiles() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        f.file("docs").mkdir();
        f.run(new AddOperation(Collections.singletonList(f.location(f.file("docs"))), Depth.INFINITY));
        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, null, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        // The copy and move dialogs offer the folders below the root as targets.
        assertEquals(Collections.singletonList(model.getNode(RepoPath.of("docs"))), new FilteredChildLister(null).listChildren((DirectoryNodeStatus) model.getRoot()));
        // Locks > Refresh scans without acting on success, so with no profiles handed on.
        model.refreshChanged(RepoPath.ROOT, Collections.singleton(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), false, repository, ApplyOptions.DEFAULT);
    }

    @Test
    public void theRefreshAfterResolveDropsTheDeletedConflictFiles() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        f.file("docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        f.run(new AddOperation(Collections.singletonList(f.location(f.file("docs"))), Depth.INFINITY));
        f.commit(f.wc);
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        JobFixture.write(new File(other, "a.txt"), "theirs\n");
        f.commit(other);
        JobFixture.write(f.file("a.txt"), "mine\n");
        // The update conflicts on a.txt and leaves an a.txt.mine file, which the scan reports as
        // unversioned.
        f.svn.getUpdateClient().doUpdate(f.wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, null, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        assertEquals("Unversioned", state(model.getEntry(RepoPath.of("a.txt.mine"))));

        // As CommandExecution runs Modify > Resolve: the paths its events name are refreshed after it.
        final ChangelistStore changes = new ChangelistStore();
        // createCommand runs the MERGED resolve and records the paths its events name in the
        // ChangelistStore. The RefreshController then refreshes the model for exactly those paths,
        // so a.txt.mine disappears from the model and a.txt reads as modified.
        new ResolveConflictsOperation(Collections.singletonList(f.location(f.file("a.txt"))), Depth.EMPTY, SVNConflictChoice.MERGED, f.getWorkingCopy())
                .createCommand(repository, CommandContext.create(f.getWorkingCopy(), f.getProvider(), changes, f, Collections.emptyList()), changes, ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        new RefreshController(() -> Collections.singletonList(model), ChangeDetector.NONE, columns, f).handleChanges(changes, ProgressLog.NONE);
        assertNull(model.getEntry(RepoPath.of("a.txt.mine")));
        assertEquals("Modified", state(model.getEntry(RepoPath.of("a.txt"))));
    }

    @Test
    public void aFolderAndItsChangeInAChangeSetHaveNoChangesOutsideChangeSets() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        f.file("docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        f.run(new AddOperation(Collections.singletonList(f.location(f.file("docs"))), Depth.INFINITY));
        f.commit(f.wc);
        // Both the property on docs and the edit to readme.txt are changes, and both paths are
        // then put into the change set "set", which the model reads through its supplier.
        f.svn.getWCClient().doSetProperty(f.file("docs"), "p", org.tmatesoft.svn.core.SVNPropertyValue.create("v"), false, SVNDepth.EMPTY, null, null);
        JobFixture.write(f.file("docs/readme.txt"), "changed\n");
        final ChangeSetStore sets = new ChangeSetStore();
        sets.create("set", new java.util.HashSet(java.util.Arrays.asList(f.location(f.file("docs")), f.location(f.file("docs/readme.txt")))), false, false);
        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, () -> sets, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        // With every change inside a change set, docs reports no local changes outside change
        // sets.
        assertEquals(InheritanceKind.NONE, ((DirectoryNodeStatus) model.getNode(RepoPath.of("docs"))).getRecursiveLocalChildrenState());
    }

    @Test
    public void theSizeColumnReadsTheSizeItWrites() throws Exception {
        final JobFixture f = new JobFixture();
        final PropertyWriter writer = new PropertyWriter();
        new FileSizeColumn().applyStatus(writer, StatusScanner.getFileStatus(f.file("a.txt"), f.getProvider().getSessionRepository()));
        // a.txt holds "one\n", which is 4 bytes, so the long value read back under "file-size" is
        // 4.
        assertEquals(Long.valueOf(4), writer.build().getLongValue("file-size"));
    }

    @Test
    public void aRootNodeBuiltFromItsStatusTakesTheLastChangedRevision() throws Exception {
        final JobFixture f = new JobFixture();
        final EditableStatus node = new EditableStatus();
        WorkingCopyStatusHandler.applyStatus(node, StatusScanner.getEntryStatus(f.wc, f.getProvider().getSessionRepository()));
        // The working-copy root's last changed revision is 1.
        assertEquals(Long.valueOf(1), node.getLastChangedRevision());
    }

    /**
     * File entries give their status value and any other node is cast to DirectoryNodeStatus, so
     * callers must pass only file or directory nodes.
     */
    private static String state(ModelNode node) {
        return node instanceof FileEntryStatus ? ((FileEntryStatus) node).getStatus().getValue() : ((DirectoryNodeStatus) node).getStatus().toString();
    }

    /**
     * Every progress-state getter returns NONE, so models built here report progress nowhere.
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

    /**
     * Model change notifications are ignored, so nothing outside the model observes refreshes.
     */
    public void onModelChanged(WorkingCopyModel model, Collection paths) {
    }

    /**
     * No status cache is created, and updateCache below discards whatever it is given.
     */
    public StatusCacheClient createCache(DialogHost notifier) {
        return null;
    }

    public void updateCache(File repoRoot, Collection statuses, Map infoMap, DialogHost notifier) {
    }
}
