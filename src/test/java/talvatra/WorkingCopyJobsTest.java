/*
 * Runs each working-copy job through a fresh JobFixture, then checks the outcome through
 * Subversion status, file contents or repository properties. As the assertions show, the fixture's
 * a.txt holds "one\n" and the repository's head is revision 2, so the next commit in any test
 * becomes revision 3. Tests share no state, since each one builds its own working copy. Add,
 * commit, update, revert, remove, rename, cleanup, conflict resolution and ignore lists are each
 * exercised against that starting state.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class WorkingCopyJobsTest {

    @Test
    public void addSchedulesAFileWithItsUnversionedParent() throws Exception {
        final JobFixture f = new JobFixture();
        final File dir = f.file("dir");
        dir.mkdir();
        final File x = new File(dir, "x.txt");
        JobFixture.write(x, "x\n");
        // Only x.txt is named, yet its unversioned parent dir must end up scheduled for addition
        // too.
        f.run(new AddOperation(Collections.singletonList(f.location(x)), Depth.INFINITY));
        assertEquals(SVNStatusType.STATUS_ADDED, f.status(dir).getNodeStatus());
        assertEquals(SVNStatusType.STATUS_ADDED, f.status(x).getNodeStatus());
    }

    @Test
    public void commitCollectsTheChangesAndCommitsThemWithTheirMessage() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        JobFixture.write(f.file("b.txt"), "bee\n");
        // A one-slot array lets the callback lambda hand the collected set back to the test.
        final Set[] collected = new Set[1];
        f.run(new CommitCollector(Collections.singletonList(f.location(f.wc)), Collections.emptySet(), false,
                (committables, affectsRoot) -> collected[0] = committables, Depth.INFINITY, false, true, false, false,
                false, false, false, null, f.getWorkingCopy(), RepositoryLocationComparator.INSTANCE, f));
        // All the changes come back as a single commit context, and the message is set on it
        // before it is executed.
        assertEquals(1, collected[0].size());
        for (Iterator i = collected[0].iterator(); i.hasNext();) {
            ((CommitContext) i.next()).setMessage("second");
        }
        final CommitOptions options = new SettingsWrapper(new CommitSettings(), new CommitPreferences(), new FactoryRegistry());
        // The commit lands as revision 3. b.txt shows as normal afterwards, so the unversioned
        // file was committed along with the modified a.txt.
        assertEquals("Committed revision 3", f.run(new CommitExecutor(collected[0], f.getWorkingCopy(), false, options,
                new PassThroughFilter(null), new NoopChangeProcessor(null))));
        assertEquals(SVNStatusType.STATUS_NORMAL, f.status(f.file("b.txt")).getNodeStatus());
        assertEquals(3, f.status(f.file("a.txt")).getCommittedRevision().getNumber());
        // The message set on the context is stored as the svn:log revision property of revision 3.
        assertEquals("second", SVNRepositoryFactory.create(f.root).getRevisionPropertyValue(3, "svn:log").getString());
    }

    @Test
    public void updateBringsInWhatWasCommittedElsewhere() throws Exception {
        final JobFixture f = new JobFixture();
        // A second checkout commits a change to a.txt as revision 3, which the update of the first
        // working copy must then pull in.
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        JobFixture.write(new File(other, "a.txt"), "two\n");
        f.commit(other);
        final long[] recorded = new long[1];
        final String title = f.run(new UpdateCommand(Collections.singletonList(new UpdateTarget(f.location(f.wc), Depth.INFINITY)),
                UpdateOptions.createUpdateOptions(true), (location, depth, revision, toNormal) -> recorded[0] = revision,
                f.getWorkingCopy(), UpdateWorkflowProvider.create(Collections.emptyList()).create(f)));
        assertEquals("two\n", JobFixture.read(f.file("a.txt")));
        // The callback receives the revision the update reached, 3, and the returned title must
        // end with the same number.
        assertEquals(3, recorded[0]);
        assertTrue(title, title.endsWith(" at revision 3"));
    }

    @Test
    public void updatePathsFillsInAnEntryOfASparseWorkingCopy() throws Exception {
        final JobFixture f = new JobFixture();
        // An empty-depth checkout holds no children, yet a status for a.txt can still be looked
        // up, and updating that path at infinite depth fetches it at the head revision, 2.
        final File sparse = f.checkOut("sparse", SVNDepth.EMPTY);
        final WorkingCopyInfo info = WorkingCopyInfo.of(sparse, "sparse");
        final ChangePath a = info.findStatus(new File(sparse, "a.txt"), null);
        final long[] recorded = new long[1];
        f.run(new UpdatePathsCommand(info.findStatus(sparse, null).getLocation(), Collections.singletonList(a), Depth.INFINITY,
                (location, depth, revision, toNormal) -> recorded[0] = revision));
        assertEquals("one\n", JobFixture.read(new File(sparse, "a.txt")));
        assertEquals(2, recorded[0]);
    }

    @Test
    public void revertOfTheRootUndoesChangesBelowIt() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "changed\n");
        final File b = f.file("b.txt");
        JobFixture.write(b, "bee\n");
        // b.txt is only scheduled for addition, so the revert of the root must turn it back to
        // unversioned while a.txt gets its content "one\n" back.
        f.svn.getWCClient().doAdd(b, false, false, false, SVNDepth.EMPTY, false, false);
        f.run(new RevertOperation(Collections.singletonList(f.location(f.wc)), Depth.INFINITY, f.getWorkingCopy()));
        assertEquals("one\n", JobFixture.read(f.file("a.txt")));
        assertEquals(SVNStatusType.STATUS_UNVERSIONED, f.status(b).getNodeStatus());
    }

    @Test
    public void removeDeletesTheFileAndSchedulesItsDeletion() throws Exception {
        final JobFixture f = new JobFixture();
        final File a = f.file("a.txt");
        // The file is removed from disk as well as scheduled for deletion.
        f.run(new ScheduleRemovalOperation(Collections.singletonList(f.location(a)), true, false));
        assertFalse(a.exists());
        assertEquals(SVNStatusType.STATUS_DELETED, f.status(a).getNodeStatus());
    }

    @Test
    public void renameMovesTheFileWithItsHistory() throws Exception {
        final JobFixture f = new JobFixture();
        final File a = f.file("a.txt");
        final File b = f.file("b.txt");
        // With the move flag set, a.txt is deleted and b.txt is added with copy history, keeping
        // a.txt's content "one\n".
        f.run(new CopyOrMoveOperation(Collections.singleton(f.location(a)), f.location(b), true));
        assertFalse(a.exists());
        assertEquals(SVNStatusType.STATUS_DELETED, f.status(a).getNodeStatus());
        assertEquals(SVNStatusType.STATUS_ADDED, f.status(b).getNodeStatus());
        assertTrue(f.status(b).isCopied());
        assertEquals("one\n", JobFixture.read(b));
    }

    @Test
    public void renameOfAFolderMovesItsContents() throws Exception {
        final JobFixture f = new JobFixture();
        final File dir = f.file("dir");
        dir.mkdir();
        JobFixture.write(new File(dir, "x.txt"), "x\n");
        f.svn.getWCClient().doAdd(dir, false, false, false, SVNDepth.INFINITY, false, false);
        // The folder is committed first so the rename acts on a versioned folder with a versioned
        // child.
        f.commit(f.wc);
        final File renamed = f.file("renamed");
        f.run(new VirtualAwareCopyOperation(f.location(dir), f.location(renamed), true));
        assertFalse(dir.exists());
        assertEquals("x\n", JobFixture.read(new File(renamed, "x.txt")));
        assertTrue(f.status(renamed).isCopied());
    }

    @Test
    public void cleanupReleasesAStaleWorkingCopyLock() throws Exception {
        final JobFixture f = new JobFixture();
        final SVNWCContext context = new SVNWCContext(StorageHandle.create(), null);
        // The write lock is taken and the context is closed without releasing it, which leaves a
        // lock recorded in the working copy that status reports.
        context.acquireWriteLock(f.wc, false, false);
        context.close();
        assertTrue(f.status(f.wc).isLocked());
        f.run(new CleanupOperation(Collections.singletonList(f.location(f.wc))));
        // Cleanup must both run to completion and clear the leftover lock.
        assertTrue(f.completed);
        assertFalse(f.status(f.wc).isLocked());
    }

    @Test
    public void resolveKeepsTheChosenVersionAndClearsTheConflict() throws Exception {
        final JobFixture f = new JobFixture();
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        JobFixture.write(new File(other, "a.txt"), "theirs\n");
        f.commit(other);
        final File a = f.file("a.txt");
        JobFixture.write(a, "mine\n");
        // Updating over the local "mine" edit while the repository holds "theirs" leaves a.txt
        // conflicted.
        f.svn.getUpdateClient().doUpdate(f.wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
        assertEquals(SVNStatusType.STATUS_CONFLICTED, f.status(a).getNodeStatus());
        // THEIRS_FULL replaces the whole file with the repository version and clears the conflict.
        f.run(new ResolveConflictsOperation(Collections.singletonList(f.location(a)), Depth.EMPTY, SVNConflictChoice.THEIRS_FULL, f.getWorkingCopy()));
        assertEquals(SVNStatusType.STATUS_NORMAL, f.status(a).getNodeStatus());
        assertEquals("theirs\n", JobFixture.read(a));
    }

    /**
     * The timeout makes a resolve that keeps revisiting the same conflict fail the test instead of
     * hanging it.
     */
    @Test(timeout = 60000)
    public void resolvingAFolderHandlesEachHandMadeConflictOnce() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "mine\n");
        // These files are written by hand with the names of conflict leftovers, with no conflict
        // recorded by Subversion.
        JobFixture.write(f.file("a.txt.base"), "one\n");
        JobFixture.write(f.file("a.txt.local"), "mine\n");
        JobFixture.write(f.file("a.txt.repository"), "theirs\n");
        // Resolving the whole root with THEIRS_FULL must give a.txt the .repository content and
        // delete that leftover.
        f.run(new ResolveConflictsOperation(Collections.singletonList(f.location(f.wc)), Depth.INFINITY, SVNConflictChoice.THEIRS_FULL, f.getWorkingCopy()));
        assertTrue(f.completed);
        assertEquals("theirs\n", JobFixture.read(f.file("a.txt")));
        assertFalse(f.file("a.txt.repository").exists());
    }

    @Test
    public void ignoreAddsOnlyTheNamesNotIgnoredYet() throws Exception {
        final JobFixture f = new JobFixture();
        f.run(new IgnoredNames(f.location(f.wc), Arrays.asList("b.txt", "*.log")));
        // "*.log" is given again here but must appear only once; new names are appended after the
        // existing ones in the order given.
        f.run(new IgnoredNames(f.location(f.wc), Arrays.asList("*.log", "c")));
        assertEquals("b.txt\n*.log\nc\n", f.svn.getWCClient().doGetProperty(f.wc, "svn:ignore", SVNRevision.WORKING, SVNRevision.WORKING).getValue().getString());
    }
}
