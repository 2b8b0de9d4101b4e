/*
 * Integration tests that build a small local Subversion repository in a new temp directory before
 * each test and check log loading, the log cache, continuing a branch log into trunk, annotate,
 * revision properties, the revision graph, branch colouring and the branch filter dialog.
 * createRepository makes five revisions, and each test reads them through the loaders and tasks
 * with a shared session provider and dialog host. Collaborator interfaces are replaced by the stub
 * helper, which answers each call by its return type. GUI tests dispatch SWT events in a loop
 * until the data arrives or a deadline passes.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.ColumnStateManager;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;
import com.miratra.app.gui.TextResources;
import com.miratra.openapi.log.LoggerFactory;

public class HistoryTest {
    /**
     * One provider per test instance; tests that take a session repository from it release it once
     * streaming is done.
     */
    private final SessionRepositoryProvider provider = RepositoryProviderFactory.create(StorageHandle.create(), null, null);
    /**
     * Passed as the host to every task, loader and action below.
     */
    private final DialogHost host = new FallbackShellHandle(null);
    /**
     * These four are set again before each test by createRepository.
     */
    private File temp;
    private File repo;
    private RepositoryUrl root;
    private RepositoryUrl trunk;

    // r1 trunk and branches, r2 adds trunk/a.txt, r3 changes it, r4 copies trunk to branches/b, r5 changes trunk/a.txt
    @BeforeClass
    public static void createDisplay() {
        // Runs once for the class, before any test creates a shell or uses the display.
        SwtThreads.createDisplay("talvatra");
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
    }

    @Before
    public void createRepository() throws Exception {
        // A fresh directory per test, so every test starts from the same five revisions.
        temp = Files.createTempDirectory("history").toFile();
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        repo = new File(temp, "repo");
        // Revision property changes are enabled and force is off, so an existing repository at
        // this path is not overwritten.
        final SVNURL url = SVNRepositoryFactory.createLocalRepository(repo, true, false);
        root = RepositoryUrl.fromUrl(url);
        trunk = root.resolve(RepoPath.parse("trunk"));
        final SVNClientManager svn = SVNClientManager.newInstance();
        // r1: trunk and branches created in one commit.
        svn.getCommitClient().doMkDir(new SVNURL[] {trunk.toUrl(), url.appendPath("branches", false)}, "layout");
        final File wc = new File(temp, "wc");
        // The working copy is a checkout of trunk alone, so a.txt in it is trunk/a.txt in the
        // repository.
        svn.getUpdateClient().doCheckout(trunk.toUrl(), wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        final File file = new File(wc, "a.txt");
        // r2 adds a.txt; the next commit, r3, changes its second line.
        commit(svn, wc, file, "one\ntwo\n", true);
        commit(svn, wc, file, "one\nTWO\n", false);
        // r4 is a server-side copy of trunk at HEAD (then r3) to branches/b; makeParents is off
        // since branches already exists.
        svn.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, trunk.toUrl())}, url.appendPath("branches/b", false), false, false, true, "branch", null);
        // r5 adds a third line on trunk only.
        commit(svn, wc, file, "one\nTWO\nthree\n", false);
    }

    @Test
    public void logOfAPathListsItsOwnRevisionsNewestFirst() {
        // r4 touched only branches/b, so trunk's log holds 5, 3, 2 and 1.
        final LogModel model = new LogModel(trunk);
        // A cache file that does not exist yet, so CACHE_UPDATE fills it while loading.
        load(CacheMode.CACHE_UPDATE, LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet()), model);
        assertEquals(List.of(5L, 3L, 2L, 1L), revisions(model.getEntries()));
    }

    @Test
    public void updatedLogCacheAnswersTheLogWithoutTheRepository() {
        final LogCacheStore store = LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet());
        // Fills the cache for trunk from the repository before the repository is deleted.
        new UpdateLogCacheTask(trunk, root, provider, store, host).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertTrue(store.isCached(trunk.toUrl()));
        // With the repository directory gone, the CACHE_AS_IS load below can only be answered from
        // the store.
        SVNFileUtil.deleteAll(repo, true);
        final LogModel model = new LogModel(trunk);
        load(CacheMode.CACHE_AS_IS, store, model);
        assertEquals(List.of(5L, 3L, 2L, 1L), revisions(model.getEntries()));
    }

    @Test
    public void logOfABranchFileContinuesIntoTheTrunkRevisionsBeforeTheBranchPoint() throws Exception {
        // without a layout the first batch of branches/b/a.txt@4 roots the log cache at branches/b; the next batch leaves it
        final RepositoryUrl branch = root.resolve(RepoPath.parse("branches/b"));
        final LogCacheStore store = LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet());
        // The stubs answer by type: LogHost gives the TextFileSettings, LogSettings gives the
        // store, the CacheSettings and an empty LayoutProvider stub.
        final LogContext context = LogContext.createDetached(null, stub(LogHost.class, new TextFileSettings()), stub(LogSettings.class, store, new CacheSettings(), stub(LayoutProvider.class)), null, null, null, null);
        // Filled by the task's callback: entries in slot 0 and anchors in slot 1.
        final Object[] batch = new Object[2];
        final Repository repository = provider.getSessionRepository();
        // Log of branches/b/a.txt pegged at r4, anchored on branches/b itself.
        RevisionLogTask.runLogTask(UrlRevision.ofNullable(branch.resolve(RepoPath.parse("a.txt")), 4L), branch, branch, context,
                (entries, anchors, revision, logContext, cancel) -> { batch[0] = entries; batch[1] = anchors; return null; }, host, repository, ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE, true);
        repository.release();
        final LogAnchors anchors = (LogAnchors) batch[1];
        final LogPanelController view = new LogPanelController(anchors, RepositoryLabels.INSTANCE, stub(LogWriterSource.class), stub(FormatSettingsSource.class), List.of(), new TableColumnSettings());
        // The panel is set directly before the filter is used.
        view.panel = LargeTreeView.create(new Shell(), false, null, new ColumnStateManager());
        view.getFilter().loadEntries(LogNodeBuilder.buildNodes((List) batch[0], anchors), null);
        // Only-changed is switched on before the continuation starts, so the continued entries
        // arrive under that setting.
        view.getFilter().setOnlyChanged(true);
        // The continuation runs on a new thread.
        ContinueLogAction.start(anchors, store, view, view.getFilter(), provider, host, task -> new Thread(task).start());
        // Waits up to ten seconds, dispatching SWT events, until r4, r3 and r2 are all loaded.
        final long end = System.currentTimeMillis() + 10000;
        while (view.getFilter().getAllEntries().size() < 3 && System.currentTimeMillis() < end)
            if (!Display.getDefault().readAndDispatch())
                Thread.sleep(10);
        // r4 only copied the branch: skipped while only-changed is on, shown again once it is off
        assertEquals(List.of(3L, 2L), revisions(view.getFilter().getEntries()));
        view.getFilter().setOnlyChanged(false);
        assertEquals(List.of(4L, 3L, 2L), revisions(view.getFilter().getEntries()));
    }

    @Test
    public void annotateNamesTheRevisionOfEachLine() {
        final LogSettings settings = stub(LogSettings.class, stub(LayoutProvider.class));
        final LogContext context = LogContext.createDetached(null, stub(LogHost.class, new TextFileSettings()), settings, null, null, null, null);
        // Annotates trunk/a.txt at r5, starting from r1.
        final AnnotateResultHandler result = (AnnotateResultHandler) new AnnotateSvnTask(UrlRevision.ofRevision(trunk.resolve(RepoPath.parse("a.txt")), 5), new FixedRevisionResolver(1), false, provider, context, host)
                .execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final List annotated = new ArrayList(result.handle.getRevisions());
        // The model is built for the last revision in the annotated list.
        final List lines = result.handle.buildModel((AnnotatedLine) annotated.get(annotated.size() - 1), DateFormat.getDateInstance()).getLines();
        final List texts = new ArrayList();
        final List lineRevisions = new ArrayList();
        for (Iterator it = lines.iterator(); it.hasNext();) {
            final BlameLine line = (BlameLine) it.next();
            texts.add(line.getText());
            lineRevisions.add(((AnnotatedLine) line.getRevision()).getRevisionNumber());
        }
        assertEquals(List.of("one", "TWO", "three"), texts);
        // Each line names the revision that last set it: "one" from r2, "TWO" from r3, "three"
        // from r5.
        assertEquals(List.of(2L, 3L, 5L), lineRevisions);
    }

    @Test
    public void loadedPropertiesIncludeThoseSetInRevisionsLeftOutOfTheList() throws Exception {
        // r6 sets p and r7 sets q on trunk/a.txt; only r7 and r5 are listed
        for (String name : new String[] {"p", "q"}) {
            // Each pass commits one revision through a low-level commit editor, setting property
            // name = "v" on trunk/a.txt, so p makes r6 and q makes r7.
            final org.tmatesoft.svn.core.io.ISVNEditor editor = SVNRepositoryFactory.create(root.toUrl()).getCommitEditor(name, null);
            editor.openRoot(-1);
            editor.openDir("trunk", -1);
            editor.openFile("trunk/a.txt", -1);
            editor.changeFileProperty("trunk/a.txt", name, org.tmatesoft.svn.core.SVNPropertyValue.create("v"));
            editor.closeFile("trunk/a.txt", null);
            // Closes trunk, then the root.
            editor.closeDir();
            editor.closeDir();
            editor.closeEdit();
        }
        final RepositoryUrl file = trunk.resolve(RepoPath.parse("a.txt"));
        final LogModel model = new LogModel(file);
        new LogLoader(new LogAnchors(new FixedUrlRevision(file, 7), file, file, file), () -> provider, CacheMode.CACHE_UPDATE, LogCacheStore.load(new File(temp, "logcache.xml"), new HashSet()), model)
                .fetch(7, new FixedRevisionResolver(1), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE, host, Collections.emptyList());
        final List nodes = model.getEntries();
        // r4 changed only branches/b, so it is absent here as in trunk's own log.
        assertEquals(List.of(7L, 6L, 5L, 3L, 2L), revisions(nodes));
        final PropertyPanelModel properties = new PropertyPanelModel(RepositoryLabels.INSTANCE, stub(LogWriterSource.class, stub(LogLineSink.class)), LargeTreeView.create(new Shell(), false, null, new ColumnStateManager()), stub(FormatSettingsSource.class, stub(ConfiguredDateFormats.class, DateFormat.getDateInstance()), new RelativeDateFormatter()), List.of());
        // Indexes 0 and 2 of 7, 6, 5, 3, 2 are r7 and r5; r6 is not passed, yet p, set in r6, must
        // still appear on r7's node.
        new RevisionPropertiesTask(provider, host, new FixedUrlRevision(file, 7), List.of(nodes.get(0), nodes.get(2)), properties, model).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        assertEquals("v", ((LogNode) nodes.get(0)).getProperties().getValue("p"));
    }

    @Test
    public void revisionGraphShowsTheBranchCopiedFromTrunk() throws Exception {
        // Graph rooted at trunk@1, built from the whole repository's log.
        final RevisionGraphBuilder builder = new RevisionGraphBuilder(root, root, new FixedUrlRevision(trunk, 1), false);
        final Repository repository = provider.getSessionRepository();
        // Streams revisions 1 to 5 of the repository root into the builder.
        new RepositoryCache(null).streamLog(root.toUrl(), null, SVNRevision.create(5), SVNRevision.create(1), SVNRevision.create(5), false, true, false, builder, false, false, repository, ProgressLog.NONE, null, ApplyOptions.NON_CANCELLABLE);
        repository.release();
        final BranchHistory trunkNode = builder.getRootNode();
        assertEquals(new PathRevision(RepoPath.parse("/trunk"), 1), trunkNode.getRevision());
        final List branches = new ArrayList();
        // Only nodes with a copy source are kept, written as "revision from source".
        for (Iterator it = BranchHistory.collectNodes(trunkNode).iterator(); it.hasNext();) {
            final BranchHistory node = (BranchHistory) it.next();
            if (node.getCopySource() != null) {
                branches.add(node.getRevision() + " from " + node.getCopySource());
            }
        }
        // The copy in r4 took trunk at HEAD, which was then r3, hence trunk@3.
        assertEquals(List.of("branches/b@4 from trunk@3"), branches);
    }

    @Test
    public void revisionGraphShowsAFolderDeletedInItsBranchCommitOnce() throws Exception {
        final SVNURL url = root.toUrl();
        // r6 adds trunk/sub.
        SVNClientManager.newInstance().getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk/sub", false)}, "sub");
        final org.tmatesoft.svn.core.io.ISVNEditor editor = SVNRepositoryFactory.create(url).getCommitEditor("branch without sub", null);
        editor.openRoot(-1);
        editor.openDir("branches", -1);
        // r7 copies /trunk@6 to branches/d and deletes sub inside the copy in the same commit.
        editor.addDir("branches/d", "/trunk", 6);
        editor.deleteEntry("branches/d/sub", -1);
        editor.closeDir();
        editor.closeDir();
        // Closes branches/d, branches and the root in turn.
        editor.closeDir();
        editor.closeEdit();
        // The graph starts at trunk/sub@6, the revision that created it.
        final RevisionGraphBuilder builder = new RevisionGraphBuilder(root, root, new FixedUrlRevision(trunk.resolve(RepoPath.parse("sub")), 6), false);
        final Repository repository = provider.getSessionRepository();
        new RepositoryCache(null).streamLog(url, null, SVNRevision.create(7), SVNRevision.create(6), SVNRevision.create(7), false, true, false, builder, false, false, repository, ProgressLog.NONE, null, ApplyOptions.NON_CANCELLABLE);
        repository.release();
        final List nodes = new ArrayList();
        for (Iterator it = BranchHistory.collectNodes(builder.getRootNode()).iterator(); it.hasNext();) {
            nodes.add(String.valueOf(it.next()));
        }
        // The deletion in r7 is the only further node for sub, listed once.
        assertEquals(List.of("6 trunk/sub", "deleted 7 branches/d/sub"), nodes);
    }

    @Test
    public void branchColoringFillsTagNodesApartFromTrunkAndBranchNodes() throws Exception {
        // r6 copies trunk to tags/t; makeParents is on because tags does not exist yet.
        SVNClientManager.newInstance().getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, trunk.toUrl())},
                root.toUrl().appendPath("tags/t", false), false, true, true, "tag", null);
        final RevisionGraphBuilder builder = new RevisionGraphBuilder(root, root, new FixedUrlRevision(trunk, 1), false);
        final Repository repository = provider.getSessionRepository();
        new RepositoryCache(null).streamLog(root.toUrl(), null, SVNRevision.create(6), SVNRevision.create(1), SVNRevision.create(6), false, true, false, builder, false, false, repository, ProgressLog.NONE, null, ApplyOptions.NON_CANCELLABLE);
        repository.release();
        // The layout derived from the root's standard trunk, branches and tags folders decides
        // which nodes count as tags.
        final BranchGraph graph = BranchGraph.build(builder.getRootNode(), root, LayoutPaths.fromLayout(TagBranchLayout.ofRoot(root)), trunk, RepositoryLabels.INSTANCE);
        final RevisionRowStyle style = new RevisionRowStyle();
        style.setRenderer(new RevisionGraphRenderer());
        // The style needs a display before it can hand out colours.
        style.initialize(Display.getDefault());
        final GraphColors colors = new RowStyleAdapter(style);
        final java.util.Map fills = new java.util.HashMap();
        for (Iterator it = BranchHistory.collectNodes(builder.getRootNode()).iterator(); it.hasNext();) {
            final BranchHistory history = (BranchHistory) it.next();
            // A tree node stub whose graph node answers with this history's branch.
            final TreeNode node = stub(TreeNode.class, stub(GraphNode.class, graph.getBranch(history)));
            // Keyed by the path before "@", so "branches/b@4" is stored under "branches/b".
            fills.put(String.valueOf(history.getRevision()).split("@")[0], colors.getNodeColor(node, false, true).getRGB());
        }
        final RGB trunkFill = (RGB) fills.get("trunk");
        assertEquals(trunkFill, fills.get("branches/b"));
        assertNotEquals(trunkFill, fills.get("tags/t"));
        // A node stub with no branch behind it also gets a fill other than trunk's.
        assertNotEquals(trunkFill, colors.getNodeColor(stub(TreeNode.class), false, false).getRGB());
    }

    @Test
    public void shownBranchesDialogChecksBranchesIntoTheGraph() throws Exception {
        // Same graph as in the branch-copy test, with trunk and branches/b.
        final RevisionGraphBuilder builder = new RevisionGraphBuilder(root, root, new FixedUrlRevision(trunk, 1), false);
        final Repository repository = provider.getSessionRepository();
        new RepositoryCache(null).streamLog(root.toUrl(), null, SVNRevision.create(5), SVNRevision.create(1), SVNRevision.create(5), false, true, false, builder, false, false, repository, ProgressLog.NONE, null, ApplyOptions.NON_CANCELLABLE);
        repository.release();
        final BranchGraph graph = BranchGraph.build(builder.getRootNode(), root, LayoutPaths.fromLayout(TagBranchLayout.ofRoot(root)), trunk, RepositoryLabels.INSTANCE);
        final Display display = Display.getDefault();
        final BranchSelection selection = new BranchSelection(graph);
        // Only the head branch is selected at first.
        selection.select(BranchSet.of(graph.getHead()));
        final BranchFilterDialog dialog = (BranchFilterDialog) new GraphModelFactory(graph, new StateBase(), selection, new TextResources("com.miratra.app.gui.texts"), SwtThreads.getSharedContext().registerShell(new Shell(display))).createDialog(selection.getSelectedBranch());
        dialog.open(DialogResultHandler.NO_OP);
        final Table table = dialog.branchTable.getViewer().getTable();
        final long end = System.currentTimeMillis() + 1500;
        // Dispatches events for 1.5 seconds so the dialog can fill its table.
        while (System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                Thread.sleep(10);
        // the check column paints a box and shows no text; the branch column shows the branch
        assertEquals(List.of("", "b", "", "trunk"), List.of(table.getItem(0).getText(0), table.getItem(0).getText(1), table.getItem(1).getText(0), table.getItem(1).getText(1)));
        // Clicks 7 pixels in from the left edge of the first row's check cell, vertically centred,
        // which is the row for b.
        final Rectangle box = table.getItem(0).getBounds(0);
        final Event click = new Event();
        click.button = 1;
        click.x = box.x + 7;
        click.y = box.y + box.height / 2;
        table.notifyListeners(SWT.MouseDown, click);
        // Checking b leaves every branch of the graph visible.
        assertEquals(graph.getBranches(), selection.getVisibleItems());
    }

    private void load(CacheMode mode, LogCacheStore store, LogModel model) {
        // Anchors all at trunk@5; the fetch reads from r5 down to r1.
        final LogAnchors anchors = new LogAnchors(new FixedUrlRevision(trunk, 5), trunk, trunk, trunk);
        new LogLoader(anchors, () -> provider, mode, store, model).fetch(5, new FixedRevisionResolver(1), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE, host, Collections.emptyList());
    }

    private static List revisions(List nodes) {
        // Revision numbers in the order the nodes are listed.
        final List result = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            result.add(((LogNode) it.next()).getEntry().getRevision());
        }
        return result;
    }

    // Answers every call that returns one of the answers' types with that answer, any other with null.
    private static <T> T stub(Class<T> type, Object... answers) {
        // Answers are tried in argument order, so the first whose class fits the return type wins
        // when two could match.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                (proxy, method, args) -> Arrays.stream(answers).filter(method.getReturnType()::isInstance).findFirst().orElse(null)));
    }

    private static void commit(SVNClientManager svn, File wc, File file, String text, boolean add) throws Exception {
        // Writes the whole content each time, replacing the file.
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        // Only the first call adds the file to version control.
        if (add) {
            svn.getWCClient().doAdd(file, false, false, false, SVNDepth.EMPTY, false, false);
        }
        // Commits the whole working copy, so each call makes exactly one new revision.
        svn.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    }
}
