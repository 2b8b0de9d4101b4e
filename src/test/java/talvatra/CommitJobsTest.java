package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

import com.miratra.openapi.log.LoggerFactory;

/**
 * The test passes itself to WorkingCopyModel.create as model state registry, cache flush listener
 * and status cache factory; all those callbacks do nothing.
 */
public class CommitJobsTest implements ModelStateRegistry, CacheFlushListener, StatusCacheFactory {

    /**
     * A committed deletion leaves a not-present child under the root: the commit's candidates are
     * still the statuses below the root, and nothing of a locked plain checkout counts as switched.
     */
    @Test
    public void commitCandidatesAfterACommittedDeletionAreTheStatusesBelowTheRoot() throws Exception {
        final JobFixture f = new JobFixture();
        // A logger factory is installed before any job or model code runs.
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("b.txt"), "bee\n");
        f.svn.getWCClient().doAdd(f.file("b.txt"), false, false, false, SVNDepth.EMPTY, false, false);
        f.commit(f.wc);
        // Deleting and committing b.txt leaves a not-present entry under the root, the case this
        // test is about.
        f.svn.getWCClient().doDelete(f.file("b.txt"), false, false);
        f.commit(f.wc);
        JobFixture.write(f.file("a.txt"), "changed\n");
        // a working-copy lock, as a running command holds, is no switch
        final SVNWCContext lock = new SVNWCContext(SVNWCUtil.createDefaultOptions(true), null);
        // The write lock is held only while the model loads, so the scan sees a locked working
        // copy.
        lock.acquireWriteLock(f.wc, false, false);
        final WorkingCopyModel model = load(f);
        lock.releaseWriteLock(f.wc);
        lock.close();
        final DirectoryNodeStatus root = (DirectoryNodeStatus) model.getRoot();
        assertFalse(root.getChildren().isEmpty());

        final ChangeSource source = new ChangeSource(root, model);
        final Set candidates = new HashSet();
        // One set serves as both output collections of collect.
        source.collect(source.getChildren(root), candidates, candidates);
        // Only the modified a.txt is a candidate; the not-present b.txt adds nothing.
        assertEquals(Collections.singleton(model.getEntry(RepoPath.of("a.txt"))), candidates);
        assertFalse(root.isSwitched());
        assertFalse(((AbstractStatus) model.getEntry(RepoPath.of("a.txt"))).isSwitched());
    }

    /**
     * A property change of the root is no switched entry: commit does not ask about switched
     * entries.
     */
    @Test
    public void commitOfAPropertyChangedRootFindsNoSwitchedEntries() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        // The property is set on the root alone (depth empty), so only the root carries a property
        // change.
        f.svn.getWCClient().doSetProperty(f.wc, "p", SVNPropertyValue.create("v"), false, SVNDepth.EMPTY, null, null);
        JobFixture.write(f.file("a.txt"), "two\n");
        assertFalse(collect(f));
    }

    /**
     * The commit dialog's collection (with its preview) offers only the locked files to unlock after the commit.
     */
    @Test
    public void commitOffersOnlyLockedFilesForUnlocking() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("b.txt"), "bee\n");
        JobFixture.write(f.file("c.txt"), "sea\n");
        f.svn.getWCClient().doAdd(new File[]{f.file("b.txt"), f.file("c.txt")}, false, false, false, SVNDepth.EMPTY, false, false, false);
        f.commit(f.wc);
        // Only b.txt is locked; c.txt is committed but unlocked, and a.txt is only modified.
        f.svn.getWCClient().doLock(new File[]{f.file("b.txt")}, false, "mine");
        JobFixture.write(f.file("a.txt"), "changed\n");
        final Set locked = new HashSet();
        // The consumer gathers the locked paths of every commit context the collector hands over.
        f.run(new CommitCollector(Collections.singletonList(f.location(f.wc)), Collections.emptySet(), false,
                (committables, affectsRoot) -> committables.forEach(c -> locked.addAll(((CommitContext)c).getLockedPaths())),
                Depth.INFINITY, false, true, true, false, false, false, true, null, f.getWorkingCopy(), RepositoryLocationComparator.INSTANCE, f));
        assertEquals(Collections.singleton(f.location(f.file("b.txt"))), locked);
    }

    private static boolean collect(JobFixture f) throws Exception {
        // A one-element array lets the lambda pass the affectsRoot flag back out.
        final boolean[] switched = new boolean[1];
        f.run(new CommitCollector(Collections.singletonList(f.location(f.wc)), Collections.emptySet(), false,
                (committables, affectsRoot) -> switched[0] = affectsRoot, Depth.INFINITY, false, true, false, false,
                false, false, false, null, f.getWorkingCopy(), RepositoryLocationComparator.INSTANCE, f));
        // True only if the collector reported that the commit affects the root.
        return switched[0];
    }

    /**
     * The Directories tree lists each change set after the working copies, with its files in the
     * folder that holds them, each once in the recursive Files table.
     */
    @Test
    public void changeSetTreeHoldsTheFilesOfTheChangeSet() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("a.txt"), "changed\n");
        final WorkingCopyModel model = load(f);
        final ChangeSetStore store = new ChangeSetStore();
        final StatusIndexEntry changeSet = store.findOrCreate(new ChangeSetKey("first", false, false));
        // Only a.txt is assigned to the change set.
        store.assign(Collections.singleton(RepositoryLocation.child(((DirectoryNodeStatus) model.getRoot()).getNode(), "a.txt")), changeSet, true);
        final ChangeSetNode node = new ChangeSetNode(changeSet, true, ChangeSetDirectory.create(changeSet, EntryList.of(Collections.singletonList(model))));
        assertEquals("first", node.getDisplayName());
        final List files = new ArrayList();
        // The three one-element arrays are counters the method writes into; they are not read
        // here.
        new PathTreeModel(null).collectEntries(node, "", node, files, new ArrayList(), true, new int[1], new int[1], new int[1]);
        assertEquals(Collections.singletonList(model.getEntry(RepoPath.of("a.txt"))), files);
        // The folder node must hold the change set object itself, not an equal copy.
        assertTrue(((FolderNode) node.getChildren().get(0)).getTarget() == changeSet);
        // a.txt in the set and b.txt in none: Move to Change Set still offers the set
        final RepositoryLocation rootLocation = ((DirectoryNodeStatus) model.getRoot()).getNode();
        // b.txt belongs to no change set, so excluding the sets of the selection still leaves the
        // one set that holds a.txt.
        assertEquals(store.getChangeSets(), store.getChangeSetsExcluding(new java.util.LinkedHashSet(java.util.Arrays.asList(
                RepositoryLocation.child(rootLocation, "a.txt"), RepositoryLocation.child(rootLocation, "b.txt")))));
    }

    /**
     * Builds a model of the fixture's working copy and scans it from the root at infinite depth.
     * The empty anonymous session adds no behaviour of its own.
     */
    private WorkingCopyModel load(JobFixture f) throws Exception {
        final Repository repository = f.getProvider().getSessionRepository();
        final WorkingCopyModel model = WorkingCopyModel.create(f.wc, "wc", new RepositorySession() {
        }, null, SvnPathResolver::new, repository::getOptions, repository, new StatusOptions(), null, null, this, this, null, this);
        final PropertyFilter columns = new PropertyFilter(Collections.emptyList());
        model.loadRoot(columns);
        model.refreshLocal(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), ScanCollector.DEFAULT, TransactionFlags.NONE, columns, f);
        return model;
    }

    /**
     * Every state getter answers NONE, and the setters ignore their listener.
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
     * No status cache is created, so the model works without one.
     */
    public StatusCacheClient createCache(DialogHost notifier) {
        return null;
    }

    public void updateCache(File repoRoot, Collection statuses, Map infoMap, DialogHost notifier) {
    }
}
