package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.openapi.log.LoggerFactory;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;

/**
 * An update conflict and a merge of two sources in working copies that the program checked out,
 * and a diff written under a cancellable token.
 */
public class ConflictMergeJobsTest {

    @Test
    public void anUpdateConflictIsAContentConflictUntilResolveMarksItResolved() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        // A second checkout, co, is edited while the fixture's working copy commits a change to
        // the same file. The update below then meets a local edit.
        final File co = checkOut(f);
        JobFixture.write(f.file("a.txt"), "theirs\n");
        f.commit(f.wc);
        final File file = new File(co, "a.txt");
        JobFixture.write(file, "mine\n");
        // The update merges "theirs" into co's "mine" edit of the same line, which conflicts.
        f.svn.getUpdateClient().doUpdate(co, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);

        // As the Files table reads it: the "Conflict" kind with a content conflict.
        final VersionedEntryStatus status = StatusScanner.getFileStatus(file, f.getProvider().getSessionRepository());
        assertEquals(EntryStatusKind.conflicted, EntryStatusKind.fromEntry(status));
        assertEquals(ContentsState.conflict, ContentsState.fromEntry(status));

        final StatusResolver resolver = WorkingCopyInfo.of(co, "co");
        // Resolving at depth empty with the merged choice clears the conflict and removes the
        // a.txt.mine conflict file.
        f.run(new ResolveConflictsOperation(Collections.singletonList(resolver.findStatus(file, null).getLocation()), Depth.EMPTY, SVNConflictChoice.MERGED, resolver));
        assertFalse(f.status(file).isConflicted());
        assertFalse(new File(co, "a.txt.mine").exists());
    }

    @Test
    public void aMergeOfTwoSourcesGivesTheBranchFilesAndItsMergeInfo() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        final File co = checkOut(f);
        // A server-side copy of trunk to branches/b1; makeParents is true, so branches is created
        // as well.
        f.svn.getCopyClient().doCopy(new org.tmatesoft.svn.core.wc.SVNCopySource[]{new org.tmatesoft.svn.core.wc.SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, f.root.appendPath("trunk", false))},
                f.root.appendPath("branches/b1", false), false, true, false, "branch", null);
        final File branch = new File(f.temp, "b1");
        // The branch is checked out beside the fixture, changed and committed, so it differs from
        // trunk in a.txt.
        f.svn.getUpdateClient().doCheckout(f.root.appendPath("branches/b1", false), branch, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        JobFixture.write(new File(branch, "a.txt"), "branch\n");
        f.commit(branch);

        final File wc = co;
        // Merging the difference from trunk to branches/b1 into the trunk checkout brings the
        // branch's a.txt in.
        f.run(new UrlPairMerge(WorkingCopyInfo.of(wc, "co").findStatus(wc, null).getLocation(), new RepositoryPatchSettings(new PatchSpec(f.url("trunk"), null, f.url("branches/b1"), null, Depth.INFINITY, false), new SVNDiffOptions()), false, false, new FormStateStore()));
        assertEquals("branch\n", JobFixture.read(new File(wc, "a.txt")));
        final String mergeInfo = f.svn.getWCClient().doGetProperty(wc, "svn:mergeinfo", SVNRevision.WORKING, SVNRevision.WORKING).getValue().getString();
        // Only the source path of the merge info is checked; the revision ranges after the colon
        // are not.
        assertTrue(mergeInfo, mergeInfo.startsWith("/branches/b1:"));
    }

    @Test
    public void aTaskThatMarksItselfCancellableIsNotCancelled() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        f.commit(f.wc);
        final File patch = new File(f.temp, "diff.patch");
        // The token is created with true, and it must not end up cancelled by the diff run.
        final CancellableToken token = CancellableToken.create(true);
        // The diff spans revisions 2 to 3, and the patch is expected to add the line "two"
        // committed above.
        new DiffFileWriter(new RepositoryPatchSettings(new PatchSpec(f.url("trunk"), 2L, f.url("trunk"), 3L, Depth.INFINITY, true), new SVNDiffOptions()), patch)
                .run(f.getProvider().getSessionRepository(), ProgressLog.NONE, token);
        assertFalse(token.isCancelled());
        assertTrue(JobFixture.read(patch), JobFixture.read(patch).contains("+two"));
    }

    private static File checkOut(JobFixture f) throws Exception {
        final File co = new File(f.temp, "co");
        f.run(new CheckOutOperation(new PathPair(f.url("trunk"), f.url("trunk")), null, co, Depth.INFINITY, true));
        return co;
    }
}
