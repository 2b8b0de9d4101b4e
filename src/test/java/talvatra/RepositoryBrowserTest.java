package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;

public class RepositoryBrowserTest {
    static {
        // The static block runs before instance fields such as provider are built, so user-level
        // settings land under the temp directory.
        System.setProperty("user.home", new File(System.getProperty("java.io.tmpdir"), "browser-test-home").getPath());
    }

    private final SessionRepositoryProvider provider = RepositoryProviderFactory.create(StorageHandle.create(), null, null);
    private final DialogHost host = new FallbackShellHandle(null);
    private File temp;
    private RepositoryUrl root;
    private SVNClientManager svn;
    private File wc;

    // r1 trunk and branches, r2 adds trunk/a.txt
    @Before
    public void createRepository() throws Exception {
        temp = Files.createTempDirectory("browser").toFile();
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        // force is false, which is fine because the temp directory is new.
        final SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        root = RepositoryUrl.fromUrl(url);
        svn = SVNClientManager.newInstance();
        // r1 creates both folders in one commit; the add below is r2.
        svn.getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk", false), url.appendPath("branches", false)}, "layout");
        wc = new File(temp, "wc");
        svn.getUpdateClient().doCheckout(url.appendPath("trunk", false), wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        final File file = new File(wc, "a.txt");
        write(file, "one\n");
        svn.getWCClient().doAdd(file, false, false, false, SVNDepth.EMPTY, false, false);
        svn.getCommitClient().doCommit(new File[] {wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);
    }

    @Test
    public void scanListsDirectoriesAndFilesAndDropsWhatIsGoneAfterReload() throws Exception {
        final RootPathNode tree = RootPathNode.create(root, () -> { });
        final DirectoryScanListener listener = new DirectoryScanListener() {
            public void scanStarted(PathNode node) {
            }

            public void scanFinished(PathNode node) {
            }
        };
        scan(tree, listener, tree);
        // Children are sorted by name, so index 1 is trunk. Tests below rely on that index.
        assertEquals(List.of("branches", "trunk"), names(tree.getChildren()));
        final PathNode trunk = (PathNode) tree.getChildren().get(1);
        scan(tree, listener, trunk);
        // Files are listed as revisions, not as children.
        assertEquals(List.of("a.txt"), names(trunk.getRevisions()));
        assertEquals(2, ((RevisionNode) trunk.getRevisions().get(0)).getRevision());

        svn.getWCClient().doDelete(new File(wc, "a.txt"), false, false);
        // mkdir is true, so the sub directory is created as it is added; r3 deletes a.txt and adds
        // sub.
        svn.getWCClient().doAdd(new File(wc, "sub"), false, true, false, SVNDepth.EMPTY, false, false);
        svn.getCommitClient().doCommit(new File[] {wc}, false, "replace", null, null, false, false, SVNDepth.INFINITY);
        // Clearing the head revision makes the next scan follow the latest revision, which
        // getRevision reports as 3 while the head stays null.
        tree.setHeadRevision(null);
        scan(tree, listener, trunk);
        assertEquals(Collections.emptyList(), trunk.getRevisions());
        assertEquals(List.of("sub"), names(trunk.getChildren()));
        assertNull(tree.getHeadRevision());
        assertEquals(3, tree.getRevision());
    }

    @Test
    public void refreshKeepsTheExpandedFoldersAndTheSelection() throws Exception {
        // trunk gets a sub-folder so there is something to expand and select.
        svn.getCommitClient().doMkDir(new SVNURL[] {root.toUrl().appendPath("trunk/sub", false)}, "sub");
        // The display lives on its own thread; all widget access below goes through syncExec.
        final Display display = startDisplay();
        final FormatSettingsSource formats = new FormatSettingsSource() {
            public ConfiguredDateFormats getDateFormats() {
                return null;
            }

            public RelativeDateFormatter getSettings() {
                return null;
            }
        };
        final LayoutRegistry layouts = new LayoutRegistry();
        layouts.setRepository(new License());
        final RepositoryBrowser browser = new RepositoryBrowser(task -> { }, () -> provider, new RepositoryProfiles(PasswordHolderStore.DEFAULT, new SvnserveSettings()), layouts, formats, false, host, null, new License());
        final RootPathNode tree = RootPathNode.create(root, browser);
        display.syncExec(() -> {
            browser.initTree();
            browser.createControl(new Point(200, 200), new Shell(display));
            browser.startLoading(new FocusManager());
            browser.setSelectedNode(tree);
        });
        refresh(browser, display);
        final PathNode trunk = (PathNode) tree.getChildren().get(1);
        scan(tree, browser.getNavigator(), trunk);
        final PathNode sub = (PathNode) trunk.getChildren().get(0);
        display.syncExec(() -> {
            browser.reloadAll();
            // Only one level is expanded; item 0 is the root and its item 1 is trunk.
            browser.getTreeView().expand(browser.getTreeView().findNode(trunk), 1);
            browser.getTreeView().select(sub);
        });

        refresh(browser, display);
        display.syncExec(() -> {
            assertTrue(((Tree) browser.getTreeControl()).getItem(0).getItem(1).getExpanded());
            assertSame(sub, browser.getTreeView().getSelectedNode());
        });
    }

    // What Repository > Refresh runs: the loaded directories listed again off the SWT thread, then
    // the tree reloaded on it.
    private void refresh(RepositoryBrowser browser, Display display) {
        // The listing runs on the test thread, and its result is applied on the SWT thread.
        final ResourceConsumer result = browser.createListOperation().execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        display.syncExec(() -> ((ListResult) result).accept(host));
        // An empty syncExec runs after any runnables queued during accept, so the tree is settled
        // before the asserts.
        display.syncExec(() -> { });
    }

    /**
     * SWT binds a Display to the thread that created it. The SynchronousQueue hands it over, and
     * take blocks until put. The daemon thread lets the JVM exit.
     */
    private static Display startDisplay() throws Exception {
        final java.util.concurrent.SynchronousQueue queue = new java.util.concurrent.SynchronousQueue();
        final Thread thread = new Thread(() -> {
            final Display display = SwtThreads.createDisplay("talvatra");
            try {
                queue.put(display);
            } catch (InterruptedException e) {
                // If interrupted, the thread ends without running the event loop.
                return;
            }
            while (!display.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return (Display) queue.take();
    }

    @Test
    public void createDirectoryMakesThePathWithItsLayoutInOneCommit() throws Exception {
        // One commit must create project/sub and its trunk, branches and tags, so r2 becomes r3.
        new CreateStandardLayoutOperation(root, RepoPath.parse("project/sub"), true, "create", provider, host, null)
                .execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final SVNRepository repository = provider.getSessionRepository().openRepository(root, false);
        assertEquals(3, repository.getLatestRevision());
        for (String path : new String[] {"project", "project/sub", "project/sub/trunk", "project/sub/branches", "project/sub/tags"}) {
            assertEquals(path, SVNNodeKind.DIR, repository.checkPath(path, 3));
        }
    }

    @Test
    public void browserRenameAndPropertiesEditReachNestedNodesOfTheRepository() throws Exception {
        // what RepositoryRenameAction and PropertiesEditAction hand over for trunk/a.txt
        new CopyUrlUrlCommand(List.of(UrlRevision.create(root.resolve(RepoPath.parse("trunk/a.txt")), null)), null,
                root.resolve(RepoPath.parse("trunk/b.txt")), "rename", true, false, provider, host).execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        // Revision 3 is the rename commit, and the property commit makes r4.
        new CommitPropertiesAction(provider, host, new FixedUrlRevision(root.resolve(RepoPath.parse("trunk/b.txt")), 3), SVNNodeKind.FILE,
                List.of(SvnProperty.create("owner", SVNPropertyValue.create("me"))), "props").execute(ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        final SVNRepository repository = provider.getSessionRepository().openRepository(root, false);
        assertEquals(4, repository.getLatestRevision());
        assertEquals(SVNNodeKind.NONE, repository.checkPath("trunk/a.txt", 4));
        final SVNProperties properties = new SVNProperties();
        repository.getFile("trunk/b.txt", 4, properties, null);
        assertEquals("me", properties.getStringValue("owner"));
    }

    @Test
    public void browserCompareTakesAFileAtTheRevisionItWasListedAtAfterItsFolderWasRenamed() throws Exception {
        // r3 renames trunk to moved: moved/a.txt was last changed in r2, when it was trunk/a.txt
        svn.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, root.toUrl().appendPath("trunk", false))},
                root.toUrl().appendPath("moved", false), true, false, true, "rename", null);
        final RootPathNode tree = RootPathNode.create(root, () -> { });
        final DirectoryScanListener listener = new DirectoryScanListener() {
            public void scanStarted(PathNode node) {
            }

            public void scanFinished(PathNode node) {
            }
        };
        scan(tree, listener, tree);
        // "branches" sorts before "moved", so index 1 is moved.
        final PathNode moved = (PathNode) tree.getChildren().get(1);
        scan(tree, listener, moved);
        final RevisionNode file = (RevisionNode) moved.getRevisions().get(0);
        // The listing keeps r2, when the file lived at trunk/a.txt; the compare side built from it
        // must still resolve to a file.
        assertEquals(2, file.getRevision());
        // what CompareDirectoriesAction hands over as the file's side
        final FixedUrlRevision side = new FixedUrlRevision(file.resolvePath(), file.getPosition());
        final SVNRepository repository = provider.getSessionRepository().openRepository(root, false);
        assertEquals(SVNNodeKind.FILE, RemoteNode.forFixed(repository, side).getKind());
    }

    @Test
    public void propertiesSetOnWorkingCopyItemsAreReadBackFromWorkingCopyAndRepository() throws Exception {
        // An unversioned file sits beside a.txt; the FILES-depth set below must still succeed.
        write(new File(wc, "unversioned.txt"), "new\n");
        final WorkingCopyInfo workingCopy = WorkingCopyInfo.create(wc, "trunk");
        final RepositoryLocation dir = workingCopy.findStatus(wc, SVNNodeKind.DIR).getLocation();
        final RepositoryLocation file = workingCopy.findStatus(new File(wc, "a.txt"), SVNNodeKind.FILE).getLocation();
        // FILES depth puts review on the files in the folder but not on the folder itself, as the
        // null check below shows.
        run(new SvnPropertySetter(List.of(dir), "review", "done", Depth.FILES, false, false, workingCopy), workingCopy);
        run(new PropertyChange(List.of(dir, file), "owner", "me", false), workingCopy);
        final Repository repository = provider.getSessionRepository();
        assertEquals("done", PropertyReader.readProperty(file.toFile(), "review", SVNRevision.WORKING, repository).getValue());
        assertNull(PropertyReader.readProperty(wc, "review", SVNRevision.WORKING, repository));
        assertEquals("me", PropertyReader.readProperty(wc, "owner", SVNRevision.WORKING, repository).getValue());
        // The folder's base is still r1. Subversion refuses to commit its property change while
        // that base is out of date.
        svn.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
        svn.getCommitClient().doCommit(new File[] {wc}, false, "review", null, null, false, false, SVNDepth.INFINITY);
        final List names = new ArrayList();
        for (Object property : PropertyReader.readProperties(root.resolve(RepoPath.parse("trunk/a.txt")), SVNRevision.HEAD, repository)) {
            names.add(((SvnProperty) property).getName());
        }
        // Sorted, so the assertion does not depend on the order the repository returns.
        Collections.sort(names);
        assertEquals(List.of("owner", "review"), names);
    }

    private void run(CommandFactory command, StatusResolver workingCopy) throws Exception {
        command.createCommand(provider.getSessionRepository(), CommandContext.createSimple(workingCopy, new EventReporter() {
            public void publish(ChangeEvent event) {
            }

            public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
            }

            public void finish(String title, boolean completed) {
            }
        }), new ChangelistStore(), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
    }

    private void scan(RootPathNode tree, DirectoryScanListener listener, PathNode node) {
        new DirectoryScanner(tree, listener).scan(Collections.singletonList(node), provider.getSessionRepository(), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
    }

    private static List names(List nodes) {
        final List names = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            names.add(((RepositoryEntry) it.next()).getPath().getName());
        }
        return names;
    }

    /**
     * FileWriter uses the platform charset; the texts written are ASCII.
     */
    private static void write(File file, String text) throws Exception {
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
