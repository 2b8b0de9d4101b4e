package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.miratra.openapi.log.LoggerFactory;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class PatchTest {

    @Test
    public void patchOfSelectedChangesNamesFilesBelowTheFocusedFolder() throws Exception {
        final JobFixture f = new JobFixture();
        final File a = f.file("a.txt");
        JobFixture.write(a, "ONE\n");
        final File patch = new File(f.temp, "local.patch");
        // register queues the operation, so the patch exists only once the queue is idle.
        CommandWrapper.register(f, new MultiFilePatchOperation(Collections.singletonList(f.location(a)), patch, new SVNDiffOptions(), f.location(f.wc), f));
        waitForQueue(f);
        final String text = JobFixture.read(patch);
        assertTrue(text, text.startsWith("Index: a.txt\n"));
        // File names are relative to the focused working-copy folder; revision 2 is a.txt's
        // committed revision in the fixture.
        assertTrue(text, text.contains("--- a.txt\t(revision 2)\n+++ a.txt\t(working copy)\n@@ -1 +1 @@\n-one\n+ONE\n"));
    }

    @Test
    public void appliedPatchMergesIntoTheWorkingFile() throws Exception {
        final JobFixture f = new JobFixture();
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
        JobFixture.write(f.file("b.txt"), "two\n");
        f.svn.getWCClient().doAdd(f.file("b.txt"), false, false, false, SVNDepth.EMPTY, false, false);
        // Committing b.txt makes revision 3, the revision the patch headers name.
        f.commit(f.wc);
        final File patch = new File(f.temp, "fix.patch");
        JobFixture.write(patch, "Index: a.txt\n===================================================================\n--- a.txt\t(revision 3)\n+++ a.txt\t(working copy)\n@@ -1 +1 @@\n-one\n+ONE\n"
            + "Index: b.txt\n===================================================================\n--- b.txt\t(revision 3)\n+++ b.txt\t(working copy)\n@@ -1 +1 @@\n-two\n+TWO\n");
        final StatusResolver resolver = new SvnPathResolver();
        f.getJobManager().execute(new PatchApplyOperation(resolver.findStatus(f.wc, SVNNodeKind.DIR).getLocation(), resolver, patch, f.getProvider(), null, f));
        waitForQueue(f);
        final CheckoutCompletion preview = (CheckoutCompletion) f.result;
        // No results means the patch found every file it names.
        assertEquals(Collections.emptyList(), preview.results);

        final List entries = new ArrayList();
        for (Object node : FileTreeUtils.collectAll(preview.changeSet)) {
            final ItemFiles source = ((CandidateNode) node).getCurrentSource();
            // Each entry takes the node's merged, base and theirs files from its current source.
            entries.add(new PatchEntry(source.getNode(), source.getMerged(), source.getBase(), source.getTheirs()));
        }
        f.run(new ApplyPatchOperation(entries));
        // One event per patched file; the second must be MERGED.
        assertEquals(2, f.events.size());
        assertEquals(EventOutcome.MERGED, ((ChangeEvent) f.events.get(1)).getOutcome());
        assertEquals("ONE\n", JobFixture.read(f.file("a.txt")));
        assertEquals("TWO\n", JobFixture.read(f.file("b.txt")));
        // The patch leaves a.txt as a local change, not a commit.
        assertEquals(SVNStatusType.STATUS_MODIFIED, f.status(f.file("a.txt")).getContentsStatus());
    }

    /**
     * Polls every 10 ms with no time limit: if the queue never idles, the test hangs.
     */
    private static void waitForQueue(JobFixture f) throws InterruptedException {
        while (!f.getJobManager().isIdle()) {
            Thread.sleep(10);
        }
    }
}
