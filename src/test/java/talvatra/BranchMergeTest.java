package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class BranchMergeTest {
    private final SessionRepositoryProvider provider = RepositoryProviderFactory.create(StorageHandle.create(), null, null);
    private final DialogHost host = new FallbackShellHandle(null);
    private File temp;
    private RepositoryUrl root;
    private RepositoryUrl trunk;
    private SVNClientManager svn;

    // r1 trunk and branches, r2 adds trunk/a.txt, r3 copies trunk to branches/b, r4 changes trunk/a.txt
    @Before
    public void createRepository() throws Exception {
        temp = Files.createTempDirectory("branches").toFile();
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        final SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        root = RepositoryUrl.fromUrl(url);
        trunk = root.resolve(RepoPath.parse("trunk"));
        svn = SVNClientManager.newInstance();
        // Commit r1.
        svn.getCommitClient().doMkDir(new SVNURL[] {trunk.toUrl(), url.appendPath("branches", false)}, "layout");
        final File wc = checkout(trunk, "trunk");
        final File file = new File(wc, "a.txt");
        write(file, "one\n");
        svn.getWCClient().doAdd(file, false, false, false, SVNDepth.EMPTY, false, false);
        svn.getCommitClient().doCommit(new File[] {wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);
        // The copy makes r3 and holds "one\n"; the commit after it changes trunk to "one\ntwo\n"
        // in r4.
        svn.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, trunk.toUrl())}, url.appendPath("branches/b", false), false, false, true, "branch", null);
        write(file, "one\ntwo\n");
        svn.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    }

    @Test
    public void branchCopiesTheSourceAtItsRevisionToTheTarget() throws Exception {
        final RepositoryUrl tag = root.resolve(RepoPath.parse("tags/1.0"));
        new CopyUrlUrlCommand(Collections.singletonList(UrlRevision.create(trunk, 2L)), 2L, tag, "tag", false, false, provider, host)
                .execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final SVNRepository repository = provider.getSessionRepository().openRepository(root, false);
        // Tagging adds one commit after r4.
        assertEquals(5, repository.getLatestRevision());
        assertEquals(SVNNodeKind.FILE, repository.checkPath("tags/1.0/a.txt", 5));
        // Neither tags nor tags/1.0 existed before, so the copy must also create the parent
        // directory.
        assertEquals(List.of(SVNNodeKind.DIR, SVNNodeKind.DIR), List.of(repository.checkPath("tags", 5), repository.checkPath("tags/1.0", 5)));
        // a.txt keeps its last-changed revision 2, showing that trunk was copied at r2 and not at
        // HEAD.
        assertEquals(2, repository.info("tags/1.0/a.txt", 5).getRevision());
    }

    @Test
    public void mergeOfARevisionRangeBringsItsChangesIntoTheWorkingCopy() throws Exception {
        final File wc = checkout(root.resolve(RepoPath.parse("branches/b")), "branch");
        final WorkingCopyInfo workingCopy = WorkingCopyInfo.create(wc, "branch");
        final RepositoryLocation location = workingCopy.findStatus(wc, SVNNodeKind.DIR).getLocation();
        // Range 4 to 4 covers only the r4 change, which adds the line "two".
        final MergeOperation merge = RevisionRangeMerge.create(location, workingCopy, UrlRevision.create(trunk, null), List.of(new RevisionRanges(4L, 4L)), Depth.INFINITY, false, new SVNDiffOptions(), false, false, false,
                null, false, LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet()), RepositoryLabels.INSTANCE, null, null, host, new FormStateStore());
        final ChangelistStore changes = new ChangelistStore();
        final CommandContext context = CommandContext.create(workingCopy, provider, changes, new EventReporter() {
            public void publish(ChangeEvent event) {
            }

            public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
            }

            public void finish(String title, boolean completed) {
            }
        }, Collections.emptyList());
        merge.createCommand(provider.getSessionRepository(), context, changes, ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        // The branch copy at r3 had "one\n"; after the merge it must match trunk at r4.
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(new File(wc, "a.txt").toPath()), "UTF-8"));
        assertTrue(context.getTitle(), context.getTitle().endsWith("successfully merged."));
        final List changed = new ArrayList();
        // The merge must also record the changed path in the changelist store.
        for (Object entry : changes.getChangelists(RepositoryLocation.getTopmost(location))) {
            changed.add(((PathWithDepth) entry).getPath());
        }
        assertTrue(changed.toString(), changed.contains(RepoPath.parse("a.txt")));
    }

    /** The operation a preview returns merges from the previewed revision, even once the source is gone at HEAD. */
    @Test
    public void aPreviewedMergeTakesTheSourceAtThePreviewedRevision() throws Exception {
        final File wc = checkout(root.resolve(RepoPath.parse("branches/b")), "branch");
        final WorkingCopyInfo workingCopy = WorkingCopyInfo.create(wc, "branch");
        final RepositoryLocation location = workingCopy.findStatus(wc, SVNNodeKind.DIR).getLocation();
        final MergeOperation merge = RevisionRangeMerge.create(location, workingCopy, UrlRevision.create(trunk, null), List.of(new RevisionRanges(4L, 4L)), Depth.INFINITY, false, new SVNDiffOptions(), false, false, false,
                null, false, LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet()), RepositoryLabels.INSTANCE, null, null, host, new FormStateStore());
        final CommandContext context = CommandContext.createSimple(workingCopy, new EventReporter() {
            public void publish(ChangeEvent event) {
            }

            public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
            }

            public void finish(String title, boolean completed) {
            }
        });
        final MergeOutcome outcome = merge.prepareMerge(provider.getSessionRepository(), context, ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        // Deleting trunk makes r5, after the preview, so HEAD has no source to merge from.
        svn.getCommitClient().doDelete(new SVNURL[] {trunk.toUrl()}, "remove trunk");
        ((MergeOperation) outcome.getSource()).createCommand(provider.getSessionRepository(), context, null, ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(new File(wc, "a.txt").toPath()), "UTF-8"));
    }

    @Test
    public void aMergeLogFinishedTwiceUnderOneNameKeepsOneEntryInItsArchive() throws Exception {
        MergeLogger.setLogDirectory(temp);
        final MergeLogger logger = MergeLogger.create();
        for (int run = 0; run < 2; run++) {
            logger.start();
            logger.finish("preview", false, host);
        }
        // zips[0] assumes the log directory holds one archive.
        final File[] zips = temp.listFiles((dir, name) -> name.endsWith(".log.zip"));
        final java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0]);
        // The second finish under the name "preview" must replace the entry, not add a second one.
        assertEquals(1, zip.size());
        assertTrue(zip.getEntry("preview.txt").getSize() > 0);
        zip.close();
    }

    /** A branch replaced by a new copy of trunk: its file, added once on the old branch, comes from trunk's file again. */
    @Test
    public void aFileOfAReplacedBranchTracesBackThroughTheNewCopy() throws Exception {
        final MergeTracker tracker = new MergeTracker(root, LoggerFactory3.getLogger("test"));
        tracker.recordCopy(at("trunk", 1), null);
        tracker.recordCopy(at("branches/b", 3), at("trunk", 2));
        tracker.recordCopy(at("trunk/c.txt", 4), null);
        tracker.recordCopy(at("branches/b/c.txt", 4), null);
        // The branch is deleted and copied from trunk again in the same revision, 5.
        tracker.recordDeletion(at("branches/b", 5));
        tracker.recordCopy(at("branches/b", 5), at("trunk", 4));
        // c.txt on the branch must trace back to exactly one chain through the new copy.
        assertEquals(1, tracker.collectChains(at("branches/b/c.txt", 6), null, new HashSet()).size());
    }

    private FixedUrlRevision at(String path, long revision) {
        return new FixedUrlRevision(root.resolve(RepoPath.parse(path)), revision);
    }

    /**
     * Checks out HEAD fully into a folder named after the working copy.
     */
    private File checkout(RepositoryUrl url, String name) throws Exception {
        final File wc = new File(temp, name);
        svn.getUpdateClient().doCheckout(url.toUrl(), wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        return wc;
    }

    private static void write(File file, String text) throws Exception {
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
