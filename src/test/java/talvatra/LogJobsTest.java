/*
 * These tests drive log and working-copy jobs against a fresh `JobFixture` repository and a few
 * SWT widgets. The jobs covered are a rollback, the change list of a move, filling the log cache,
 * exporting the log, rewriting a commit message, rebuilding the cache, the rebuild page's
 * start-revision check, trimmed styled details, the known-URLs file and tree-model listeners. The
 * move test reaches three private static helpers of `RevisionCheckoutTask` by reflection and calls
 * them in the order load, build, match. The SWT tests create their own `Display` and dispose it
 * before they end.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class LogJobsTest {

    @Test
    public void rollbackOfARevisionReversesItsChangesInTheWorkingCopy() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        f.commit(f.wc);
        // The update brings the working copy to HEAD, so the rollback starts from the state just
        // committed.
        f.svn.getUpdateClient().doUpdate(f.wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
        // A fresh fixture holds two revisions, as the cache test below finds, so the commit above
        // is revision 3. Rolling it back must restore a.txt to the content it had before, "one\n".
        f.run(new RollbackOperation(f.location(f.wc), new FixedUrlRevision(f.url("trunk"), 3)));
        assertEquals("one\n", JobFixture.read(f.file("a.txt")));
    }

    @Test
    public void theChangesOfARevisionListAMoveOnceAsCopied() throws Exception {
        final JobFixture f = new JobFixture();
        f.svn.getMoveClient().doMove(f.file("a.txt"), f.file("b.txt"));
        f.commit(f.wc);
        final SVNRepository svn = SVNRepositoryFactory.create(f.root);
        // Each helper is looked up by its exact parameter list and later invoked with a null
        // receiver, because the helpers are static.
        final Method load = RevisionCheckoutTask.class.getDeclaredMethod("loadLogEntries", SVNRepository.class, long.class);
        final Method build = RevisionCheckoutTask.class.getDeclaredMethod("buildChangeEntry", MergeRecord.class, MergeInfoReader.class, RepositoryUrl.class);
        final Method match = RevisionCheckoutTask.class.getDeclaredMethod("matchMovedEntries", Map.class, MergeInfoReader.class, SVNRepository.class, long.class);
        load.setAccessible(true);
        build.setAccessible(true);
        match.setAccessible(true);
        // Revision 3 is the move committed above, and its log entry is the only one loaded.
        final RevisionProperties revision = (RevisionProperties) ((List) load.invoke(null, svn, 3L)).get(0);
        final MergeInfoReader mergeInfo = new MergeInfoReader(revision);
        final Map changes = new HashMap();
        // A move is committed as a delete of a.txt plus an add of b.txt. Each record becomes a
        // change entry keyed to its record's URL, so the matcher below sees both halves.
        for (Object record : revision.getChanges())
            changes.put(build.invoke(null, record, mergeInfo, f.url("trunk")), ((MergeRecord) record).getUrl());
        // Matching has to fold the delete and add pair into a single entry, reported as COPIED
        // rather than as two changes.
        final Set shown = (Set) match.invoke(null, changes, mergeInfo, svn, 3L);
        assertEquals(1, shown.size());
        assertEquals(ChangeType.COPIED, ((EntryMatch) shown.iterator().next()).getType());
    }

    @Test
    public void logFillsTheCacheAndExportWritesTheListedRevisions() throws Exception {
        final JobFixture f = new JobFixture();
        final RepositoryUrl trunk = f.url("trunk");
        final LogCacheStore store = LogCacheStore.load(new File(f.temp, "logcache.xml"), new HashSet());
        final Repository repository = f.getProvider().getSessionRepository();
        // CACHE_UPDATE writes trunk's log into the store. The session repository is released right
        // after, since nothing later reuses it.
        RevisionLogTask.fetchCached(trunk, RepositoryUrl.fromUrl(f.root), store, CacheMode.CACHE_UPDATE, repository, new FallbackShellHandle(null), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        repository.release();
        assertTrue(store.isCached(trunk.toUrl()));

        final LogModel model = new LogModel(trunk);
        // With CACHE_AS_IS the loader reads what the call above cached, and puts the entries into
        // the model that the export then reads.
        new LogLoader(new LogAnchors(new FixedUrlRevision(trunk, 2), trunk, trunk, trunk), f::getProvider, CacheMode.CACHE_AS_IS, store, model)
                .fetch(2, new FixedRevisionResolver(1), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE, new FallbackShellHandle(null), Collections.emptyList());
        final File out = new File(f.temp, "log.txt");
        // The text export applies the XSL stylesheet bundled with the jar. The assertion then
        // looks for both revision headers and the path added in r2.
        new ExportTask(model.getEntries(), true, ClassUtils.getJarResourceUrl(ExportCommand.class, "/talvatra/svn-log-text.xsl"), out)
                .execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final String text = JobFixture.read(out);
        assertTrue(text, text.contains("r2 | ") && text.contains("   A /trunk/a.txt") && text.contains("r1 | "));

        // a changed message rebuilds the cache and the shown revision is replaced by the reloaded one
        final LogLoader loader = new LogLoader(new LogAnchors(new FixedUrlRevision(trunk, 2), trunk, trunk, trunk), f::getProvider, CacheMode.CACHE_AS_IS, store, model);
        // The callback reloads the edited revision into the existing model entries. The two
        // assertions below show that the node was replaced and not appended, since the size stays
        // 2.
        new SetCommitMessageOperation(f.getProvider(), new FallbackShellHandle(null), new FixedUrlRevision(trunk, 2), "changed",
                (revision, progress, options) -> loader.fetch(revision, new FixedRevisionResolver(revision), progress, options, new FallbackShellHandle(null), model.getEntries()),
                store).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertEquals("changed", ((LogNode) model.getEntries().get(0)).getEntry().getMessage());
        assertEquals(2, model.getEntries().size());

        // Project > Cache Rebuild rebuilds the cache with no progress listener
        final Repository session = f.getProvider().getSessionRepository();
        final LogCache cache = store.getCache(trunk, trunk, session, null, false, false, true).getLogCache();
        // Null is passed for the progress listener and the other optional arguments. After the
        // rebuild the latest revision is still 2, because this test commits nothing.
        cache.rebuild(trunk.toUrl(), new RepositoryCache.SessionFactory(session), null, 0, null);
        session.release();
        assertEquals(2, cache.getLatestRevision());
    }

    @Test
    public void cacheRebuildStartingWithARevisionPastTheLatestIsRefused() {
        final Display display = new Display();
        final Shell shell = new Shell(display);
        // The host always allows closing, so only `isValidState` decides whether the page is
        // accepted.
        final LogCacheRebuildPage page = new LogCacheRebuildPage(true, 10, new DialogHost() {
            public Shell getShell() {
                return shell;
            }

            public boolean canClose(ShellDialog dialog) {
                return true;
            }

            public void onDialogOpened(ShellDialog dialog) {
            }
        });
        page.createContent(shell);
        Text start = null;
        // The loop keeps the last Text found as the start field. It selects only the "Starting
        // with" button and fires Selection on every button, so the page can react and enable the
        // field.
        for (Control control : WindowFixture.controls(shell)) {
            if (control instanceof Text)
                start = (Text) control;
            if (control instanceof Button) {
                ((Button) control).setSelection(((Button) control).getText().equals("Starting with"));
                control.notifyListeners(SWT.Selection, new Event());
            }
        }
        assertTrue(start.isEnabled());
        // The page was built with 10, so 999 lies past it and is refused, while 3 is taken.
        start.setText("999");
        assertFalse(page.isValidState());
        start.setText("3");
        assertTrue(page.isValidState());
        display.dispose();
    }

    @Test
    public void detailsWithStyledTrailingLinesAreShownTrimmed() {
        final Display display = new Display();
        try {
            final com.miratra.app.gui.StyledTextPanel panel = new com.miratra.app.gui.StyledTextPanel(new Shell(display), true);
            final com.miratra.app.gui.StyledTextBuilder text = new com.miratra.app.gui.StyledTextBuilder();
            text.setBold(true);
            // Bold text ending in two newlines checks that trimming drops the trailing lines and
            // also shortens their style.
            text.append("message\n\n");
            panel.setStyledContent(text, true);
            assertEquals("message", panel.getTextWidget().getText());
            // The first range covers 7 characters, which is exactly the length of "message".
            assertEquals(7, panel.getTextWidget().getStyleRanges()[0].length);
        }
        finally {
            display.dispose();
        }
    }

    @Test
    public void aBadLineInTheKnownUrlsFileKeepsTheUrlsAfterIt() throws Exception {
        final File file = File.createTempFile("urls", null);
        // The middle line is not a URL. Writing a new root must keep the URL after that line and
        // not stop reading at it.
        JobFixture.write(file, "svn://h/a\nno url\nsvn://h/b\n");
        final KnownUrls urls = new KnownUrls(file);
        urls.addRoot(org.tmatesoft.svn.core.SVNURL.parseURIEncoded("svn://h/c"));
        assertTrue(JobFixture.read(file), JobFixture.read(file).contains("svn://h/b"));
        file.delete();
    }

    @Test
    public void aListenerOfNewTreeContentsSeesTheirForeignRoot() throws Exception {
        final Display display = new Display();
        try {
            final LogEntryTreeModel model = new LogEntryTreeModel(RepositoryUrl.parseDecoded("svn://h/a"));
            // The one-element array lets the listener lambda record what it saw.
            final boolean[] seen = new boolean[1];
            model.addListener(source -> seen[0] = model.getForeignRoot());
            model.setContents(Collections.singletonList(new LogNode(RepositoryUrl.parseDecoded("svn://h/b"), null, null, false, Collections.emptyList())), null);
            assertTrue(seen[0]);
        }
        finally {
            display.dispose();
        }
    }
}
