package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

import com.miratra.app.gui.SwtThreads;

/**
 * A running client behind the licence check: a later start's path opens its working copy, Project > Settings and
 * Create Module (import) work from its window, and the update check asks the update server's stand-in.
 */
public class HandOverAndUpdatesTest {
    /**
     * Shared by every test: one client is started once, and its window, projects and settings
     * carry over from one test to the next.
     */
    static File temp;
    static File wc;
    static File releases;
    static SVNURL url;
    static Display display;
    static WorkspaceContext workspace;
    static ServerSocket serverSocket;

    @BeforeClass
    public static void start() throws Exception {
        // Also the user home set below, so the settings and projects.xml land under .talvatra in
        // this folder.
        temp = Files.createTempDirectory("handover").toFile();
        System.setProperty("user.home", temp.getPath()); // before SystemProperties reads it
        SystemProperties.setPropertyPrefix(AppInfo.getProductShortName()); // as AppBootstrap's constructor
        final File jar = new File(temp, "talvatra.jar");
        jar.createNewFile();
        System.setProperty("smartboot.classSource", jar.getPath());
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        url = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        wc = new File(temp, "wc");
        // A checkout of the new, empty repository, at revision 0.
        SVNClientManager.newInstance().getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        releases = new File(temp, "releases.txt");
        releases.createNewFile();
        // Port 0 lets the system choose a free port; the socket is closed again so the update
        // server can bind it.
        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        updateserver.UpdateServerStandIn.main(new String[]{String.valueOf(port), releases.getPath()});
        System.setProperty("talvatra.updateCheckUrl", "http://127.0.0.1:" + port + "/autoupdate");

        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        FileUtils2.ensureDirectory(projectDirs.getSettingsDir());
        serverSocket = ShellCommandServer.bind();
        // The display is created on this thread, which is then the only one allowed to dispatch
        // its events; pump() and await() rely on that.
        display = SwtThreads.createDisplay("talvatra");
        DialogHelper.setImages(Collections.singletonList(Icons.getSymbolIcon()));
        // Begins behind the licence check: the licence stays unlicensed.
        final LicenseManager licenseManager = new TalvaTraLicenseManager(projectDirs.getSettingsDir(), AppContext3.getBuildInfo().getBuildDate());
        licenseManager.setTargetDirectory(projectDirs.getSettingsDir());
        licenseManager.createLicenseFile();
        licenseManager.checkLicenseFile();
        final SettingsManager settingsManager = new SettingsManager(projectDirs, new HashSet());
        settingsManager.apply(licenseManager.getLicense());
        // Started once for all tests; the returned context is what the tests reach into.
        workspace = TalvaTraLauncher.startServices(projectDirs, licenseManager, new VendorLinks(), settingsManager, serverSocket, display);
    }

    @Test
    public void aLaterStartWithAPathOpensItsWorkingCopy() throws Exception {
        final Shell frame = frame();

        final Socket socket = new Socket("127.0.0.1", serverSocket.getLocalPort());
        final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        // A request is the command, one path per line, then an empty line that ends it.
        out.write("get-states\n" + wc.getPath() + "\n\n");
        out.flush();
        final String state = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
        socket.close();
        // The reply's first line starts with the path and a tab.
        assertTrue(state, state.startsWith(wc.getPath() + "\t"));

        // Project > Settings opens the project's settings.
        select(frame.getMenuBar(), "Project", "Settings");
        awaitText("Root Path");
    }

    @Test
    public void checkForUpdatesReportsANewerMajorVersionOfTheStandInsFile() throws Exception {
        final Shell frame = frame();
        // Each check must read the file as written just before it: the first finds 9.0, the second
        // only 1.0.
        Files.write(releases.toPath(), Arrays.asList("talvatra\tmajor\t1.0\tTalvaTra 1\t2026-01-01\thttp://127.0.0.1/1\tOld.\tOld.",
                "talvatra\tmajor\t9.0\tTalvaTra 9\t2026-11-01\thttp://127.0.0.1/9\tOut now.\tA new major version."));
        select(frame.getMenuBar(), "Help", "Check for Updates");
        awaitText("TalvaTra 9");
        // Closing the result dialog leaves only the frame, so the next awaitText cannot match the
        // earlier dialog.
        closeOthers(frame);

        Files.write(releases.toPath(), Collections.singletonList("talvatra\tmajor\t1.0\tTalvaTra 1\t2026-01-01\thttp://127.0.0.1/1\tOld.\tOld."));
        select(frame.getMenuBar(), "Help", "Check for Updates");
        awaitText("No newer version found.");
        closeOthers(frame);

        // A failed request for the latest build is reported, not read as "already the latest".
        final Field field = WorkspaceContext.class.getDeclaredField("appContext");
        field.setAccessible(true);
        final AppContext context = (AppContext) field.get(workspace);
        final UpdateManager upgrader = context.getUpdateCheckerRef().upgrader;
        // Bound and closed again, so nothing listens on this port and the request is refused.
        final ServerSocket closed = new ServerSocket(0);
        closed.close();
        upgrader.scheduleNextCheck(new UrlSpan(new URL("http://127.0.0.1:" + closed.getLocalPort() + "/latest"), 0, 0));
        final List failures = new ArrayList();
        // Starts as true, so the assertFalse below shows that checkForUpdate itself returned
        // false.
        final boolean[] checked = new boolean[]{true};
        final Thread check = new Thread(() -> checked[0] = upgrader.checkForUpdate(true, new PasswordPromptProvider(context.getConfig().getProxyPassword(), null), new UpdateCallback() {
            public void reportFetchStarted(String s, int i) {
            }

            public void reportFetchSucceeded(String s, int i) {
            }

            public void reportFailure(SelfUpdateResult result, String title, String message) {
                failures.add(title);
            }
        }, null));
        check.start();
        // join() blocks the display thread without dispatching events, so this failure path must
        // finish without waiting on the display.
        check.join();
        assertFalse(checked[0]);
        assertEquals(Collections.singletonList("The latest update can't be fetched."), failures);
    }

    @Test
    public void importLeavesTheFolderInTheRepositoryAsItsWorkingCopy() throws Exception {
        final SVNClientManager svn = SVNClientManager.newInstance();
        // makeParents true also creates "mod", so the root then holds two folders, mod and tags.
        svn.getCommitClient().doMkDir(new SVNURL[]{url.appendPath("mod/trunk", false), url.appendPath("tags", false)}, "mod", null, true);
        final File folder = new File(temp, "module");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "one.txt").toPath(), Collections.singletonList("one"));
        Files.write(new File(folder, "two.txt").toPath(), Collections.singletonList("two"));
        Files.write(new File(folder, "sub/three.txt").toPath(), Collections.singletonList("three"));

        select(frame().getMenuBar(), "Project", "Create Module");
        final Shell wizard = awaitText("Select the unversioned directory which should be imported into the repository.");
        find(wizard, Text.class).setText(folder.getPath());
        press(wizard, "Next >");
        // At the repository's root the location page shows the tree once, without reloading it again and again.
        final Combo location = find(wizard, Combo.class);
        location.setText(url.toString());
        // Sent explicitly, so the page sees the typed URL without relying on setText to send the
        // event.
        location.notifyListeners(SWT.Modify, new Event());
        press(wizard, "Next >");
        final Tree tree = find(wizard, Tree.class);
        // The root shows its two folders, mod and tags.
        until(() -> tree.getItemCount() > 0 && tree.getItem(0).getItemCount() == 2);
        // Each pump() lasts at least 200 ms, so ten of them leave about two seconds for any
        // further loads to arrive.
        for (int i = 0; i < 10; i++) {
            pump();
        }
        // Kept across more pumps: a reload of the tree would dispose this item, which the
        // isDisposed check below catches.
        final TreeItem shown = tree.getItem(0).getItem(1);
        for (int i = 0; i < 10; i++) {
            pump();
        }
        // The load of a shown child folder leaves it folded.
        assertFalse(tree.getItem(0).getItem(0).getExpanded());
        assertFalse(shown.isDisposed());
        press(wizard, "< Back");
        location.setText(url.appendPath("mod/trunk", false).toString());
        location.notifyListeners(SWT.Modify, new Event());
        press(wizard, "Next >");
        // mod/trunk is empty, so its node has no children.
        until(() -> tree.getItemCount() > 0 && tree.getItem(0).getItemCount() == 0);
        // setSelection sends no Selection event, so one is sent with the item, as a click would.
        tree.setSelection(tree.getItem(0));
        final Event selection = new Event();
        selection.item = tree.getItem(0);
        tree.notifyListeners(SWT.Selection, selection);
        press(wizard, "Next >");
        press(wizard, "Import");
        await(folder.getName() + " - ");

        final List entries = new ArrayList();
        SVNRepositoryFactory.create(url).getDir("mod/trunk", -1, null, entries);
        assertEquals(3, entries.size());
        // Its nested file is unchanged against the repository, so the folder now is a working copy
        // of mod/trunk.
        assertEquals(SVNStatusType.STATUS_NORMAL, svn.getStatusClient().doStatus(new File(folder, "sub/three.txt"), false).getNodeStatus());

        // "Add a new project", preselected, stores the project: the Project Manager lists it, and it is saved.
        select(await(folder.getName() + " - ").getMenuBar(), "Project", "Project Manager");
        final Shell manager = await("Project Manager");
        final Tree projects = find(manager, Tree.class);
        // The new project is listed, marked open, under the last top-level item.
        assertTrue(Arrays.stream(projects.getItem(projects.getItemCount() - 1).getItems()).anyMatch(item -> item.getText().equals(folder.getName() + " (open)")));
        manager.close();
        // Read from disk, not from the running store, to show it was saved.
        final ProjectList saved = ProjectList.load(new File(temp, ".talvatra/1.0/projects.xml"), new HashSet(), workspace.getAppPreferences());
        assertTrue(saved.getProjects().stream().anyMatch(project -> ((WorkingCopyProject) project).getName().equals(folder.getName())));

        // Open Working Copy's "Add to current project" (FileOpenHandler.openFile): the Directories tree lists both roots,
        // and projects.xml holds both at once.
        final File second = new File(temp, "second");
        // A second working copy, of tags, to add as another root.
        svn.getUpdateClient().doCheckout(url.appendPath("tags", false), second, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        final Shell window = await(folder.getName() + " - ");
        final ProjectFrame frame = projectFrame(window);
        // The window's open (on its runnable queue) ends before a root is added, and the added root's scan (on its job
        // queue) ends before the window is closed.
        until(frame.getJobManager()::isIdle);
        frame.getToolbar().openFile(second);
        final Tree directories = find(window, Tree.class);
        // Both roots are listed and the added root's scan has ended before projects.xml is read.
        until(() -> directories.getItemCount() == 2 && ((RequestHandlerViewModel) frame.getJobQueue()).isIdle());
        final WorkingCopyProject added = (WorkingCopyProject) ProjectList.load(new File(temp, ".talvatra/1.0/projects.xml"), new HashSet(), workspace.getAppPreferences()).getProjects().stream()
                .filter(project -> ((WorkingCopyProject) project).getName().equals(folder.getName())).findFirst().get();
        // The roots keep the order they were added in.
        assertEquals(Arrays.asList(folder, second), added.getRoots().getFiles());
    }

    @Test
    public void aWindowClosedWhileTheScanOfAnAddedRootWaitsEndsThatScanQuietly() throws Exception {
        frame();
        final File other = new File(temp, "closing");
        SVNClientManager.newInstance().getUpdateClient().doCheckout(url, other, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        // Sent from another thread, as this one must keep dispatching events for the window to
        // open.
        new Thread(() -> ShellCommandServer.sendRequest(false, other.getPath(), false, false)).start();
        final Shell window = await("closing - ");
        final ProjectFrame frame = projectFrame(window);
        final RequestHandlerViewModel jobs = (RequestHandlerViewModel) frame.getJobQueue();
        until(() -> frame.getJobManager().isIdle() && jobs.isIdle());
        // The added root's scan waits for the display thread, which closes the window before it lets the scan go on.
        frame.getToolbar().openFile(wc);
        final ProjectWorkingCopies selection = frame.getSelectionSource();
        // This loop sleeps without dispatching events, so the scan, once active, stays held on the
        // display thread until the window is closed; 30 seconds at most.
        for (long deadline = System.currentTimeMillis() + 30000; !selection.isActive(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < deadline);
        }
        window.close();
        // After the close the queue must come back to idle.
        until(jobs::isIdle);
    }

    static ProjectFrame projectFrame(Shell window) throws Exception {
        final Field field = WorkspaceContext.class.getDeclaredField("appContext");
        field.setAccessible(true);
        // Throws NoSuchElementException if no project frame has this shell.
        return (ProjectFrame) ((AppContext) field.get(workspace)).getFrameManager().getNodes().stream()
                .filter(node -> node instanceof ProjectFrame && ((ProjectFrame) node).getShell() == window).findFirst().get();
    }

    @Test
    public void theLogThatTheCommandServerOpensShowsItsPanes() throws Exception {
        frame();
        final File file = new File(wc, "logged.txt");
        Files.write(file.toPath(), Collections.singletonList("one"));
        final SVNClientManager svn = SVNClientManager.newInstance();
        // force true lets the add pass when another test already added and committed this file.
        svn.getWCClient().doAdd(file, true, false, false, SVNDepth.EMPTY, false, false);
        svn.getCommitClient().doCommit(new File[]{file}, false, "logged", null, null, false, false, SVNDepth.EMPTY);
        new Thread(() -> {
            try (Socket socket = new Socket("127.0.0.1", serverSocket.getLocalPort())) {
                socket.getOutputStream().write(("log\n" + file.getPath() + "\n\n").getBytes("UTF-8"));
                // Reading one byte keeps the connection open until the server answers or closes
                // it.
                socket.getInputStream().read();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        final Shell log = await("[");
        // The title has the form "[url] - Log"; a height over 300 pixels shows the window opened
        // with its panes.
        assertTrue(log.getText(), log.getText().endsWith("] - Log") && log.getSize().y > 300);
    }

    @Test
    public void theProjectManagerGroupsRenamesMovesAndDeletes() throws Exception {
        final Shell frame = frame();
        final Field field = WorkspaceContext.class.getDeclaredField("appContext");
        field.setAccessible(true);
        final ProjectStore store = ((AppContext) field.get(workspace)).getProjectStore();
        for (String name : new String[]{"one", "two"}) {
            final WorkingCopyProject project = WorkingCopyProject.create(new File(temp, name), store.getOptions());
            project.setName(name);
            // Saved without a group, so both show under the top-level item with empty text.
            store.save(project, store.createChangeTracker().getCurrentGroup());
        }
        select(frame.getMenuBar(), "Project", "Project Manager");
        final Shell manager = await("Project Manager");
        final Tree tree = find(manager, Tree.class);

        // New Group puts the selected projects into it; Move Up reorders them; Rename renames the group.
        pick(tree, "/one", "/two");
        press(manager, "New Group");
        name(tree, "New Group", "G", "Create");
        // Taken right after creation; the Remove check below reads this same object, so it must
        // stay the one the store edits.
        final ProjectGroup group = (ProjectGroup) store.getProjects().getGroups().get(0);
        pick(tree, "G/two");
        press(manager, "Move Up");
        pick(tree, "G");
        press(manager, "Rename");
        name(tree, "Rename", "H", "Rename");
        // Read from disk, so the new name and the order two, one must already be saved.
        final ProjectList saved = ProjectList.load(new File(temp, ".talvatra/1.0/projects.xml"), new HashSet(), workspace.getAppPreferences());
        final ProjectGroup loaded = (ProjectGroup) saved.getGroups().get(0);
        assertEquals("H", loaded.getName());
        assertEquals("two", ((ProjectNode) loaded.getChildren().get(0)).getProject().getName());
        assertEquals("one", ((ProjectNode) loaded.getChildren().get(1)).getProject().getName());

        // Remove takes a project out of its group, keeping it in the list, and deletes a group.
        pick(tree, "H/one");
        press(manager, "Remove");
        // Only "two" is left in the group; "one" must still be in the list, as checked below.
        assertEquals(1, group.getChildren().size());
        pick(tree, "H");
        press(manager, "Remove");
        assertTrue(store.getProjects().getGroups().isEmpty());
        assertEquals(1, store.getProjects().getProjects().stream().filter(project -> ((WorkingCopyProject) project).getName().equals("one")).count());
        manager.close();
    }

    /**
     * Selects the tree's items, each as "group/project" ("/project" in the sorted group) or "group".
     */
    static void pick(Tree tree, String... paths) throws Exception {
        final List<TreeItem> items = new ArrayList<>();
        for (String path : paths) {
            // "/one" splits into an empty first part, matching the top-level item with empty text;
            // "G" gives one part and selects the group itself.
            final String[] parts = path.split("/");
            for (TreeItem top : tree.getItems()) {
                if (top.getText().equals(parts[0])) {
                    if (parts.length == 1) {
                        items.add(top);
                    }
                    else {
                        Arrays.stream(top.getItems()).filter(item -> item.getText().equals(parts[1])).forEach(items::add);
                    }
                }
            }
        }
        tree.setSelection(items.toArray(new TreeItem[0]));
        // setSelection sends no event, so one is sent for the manager to see the new selection.
        tree.notifyListeners(SWT.Selection, new Event());
        pump();
    }

    /**
     * Enters the name in the name dialog of that title, presses its button and waits until the tree shows the name.
     */
    static void name(Tree tree, String title, String name, String button) throws Exception {
        final Shell dialog = await(title);
        final Text text = find(dialog, Text.class);
        text.setText(name);
        text.notifyListeners(SWT.Modify, new Event());
        press(dialog, button);
        // The dialog is done once a top-level item shows the name.
        until(() -> Arrays.stream(tree.getItems()).anyMatch(item -> item.getText().equals(name)));
    }

    @Test
    public void checkOutPreselectsTheUrlsOwnFolder() throws Exception {
        final SVNURL trunk = url.appendPath("mod/co", false);
        SVNClientManager.newInstance().getCommitClient().doMkDir(new SVNURL[]{trunk.appendPath("docs", false)}, "co", null, true);
        select(frame().getMenuBar(), "Project", "Checkout");
        final Shell wizard = await("Check Out");
        final Combo location = find(wizard, Combo.class);
        location.setText(trunk.toString());
        location.notifyListeners(SWT.Modify, new Event());
        press(wizard, "Next >");
        final Tree tree = find(wizard, Tree.class);
        // mod/co has the single child folder docs.
        until(() -> tree.getItemCount() > 0 && tree.getItem(0).getItemCount() == 1);
        // The load of its child folder keeps the URL's own folder selected.
        for (int i = 0; i < 10; i++) {
            pump();
        }
        // Only the URL's own node stays selected after its child's load.
        assertEquals(Collections.singletonList(tree.getItem(0)), Arrays.asList(tree.getSelection()));
        wizard.close();
    }

    @Test
    public void theStatusCacheCheckOfACommandRunsAtMostOncePerDay() {
        final ServerSettings settings = workspace.getServerSettings();
        // An hour is 60 * 60 * 1000 = 3,600,000 ms, within a day, so the check is not run again
        // and the stored time stays.
        final long anHourAgo = System.currentTimeMillis() - 60 * 60 * 1000;
        settings.setCheckForStatusCacheNeeded(true);
        settings.setLastRevision(anHourAgo);
        ConnectionHandler.configureStatusCache(workspace, null);
        assertEquals(anHourAgo, settings.getLastRevision());
    }

    @Test
    public void projectCloseClosesTheShownProject() throws Exception {
        final Shell frame = frame();
        select(frame.getMenuBar(), "Project", "Close");
        // Closing leaves either no window or the window titled with the product name alone.
        until(() -> frame.isDisposed() || frame.getText().equals(AppInfo.getProductName()));
    }

    @Test
    public void theLogCommandOnAFileOpensItsLogWindow() throws Exception {
        final File file = new File(wc, "logged.txt");
        Files.write(file.toPath(), Collections.singletonList("one"));
        final SVNClientManager svn = SVNClientManager.newInstance();
        // force true lets the add pass when another test already added and committed this file.
        svn.getWCClient().doAdd(file, true, false, false, SVNDepth.EMPTY, false, false);
        svn.getCommitClient().doCommit(new File[]{file}, false, "logged", null, null, false, false, SVNDepth.EMPTY);
        final Socket socket = new Socket("127.0.0.1", serverSocket.getLocalPort());
        final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        out.write("log\n" + file.getPath() + "\n\n");
        out.flush();
        await("[" + url.appendPath("logged.txt", false) + "] - Log").close();
        socket.close();
    }

    @Test
    public void aFileManagersMenuOffersChangesAndExportForAFolderAndItsAddAddsRecursively() throws Exception {
        final Socket menu = new Socket("127.0.0.1", serverSocket.getLocalPort());
        menu.getOutputStream().write(("get-commands\n" + wc.getPath() + "\n\n").getBytes("UTF-8"));
        final List lines = new ArrayList();
        final BufferedReader in = new BufferedReader(new InputStreamReader(menu.getInputStream(), "UTF-8"));
        // The reply ends at an empty line or when the server closes the stream.
        for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
            lines.add(line);
        }
        menu.close();
        // Each line holds id, label and enabled flag, separated by tabs.
        assertTrue(lines.toString(), lines.contains("changes\tChanges\ttrue") && lines.contains("export\tExport...\ttrue"));

        final File folder = new File(wc, "added");
        new File(folder, "sub").mkdirs();
        final File file = new File(folder, "sub/x.txt");
        Files.write(file.toPath(), Collections.singletonList("x"));
        final Socket socket = new Socket("127.0.0.1", serverSocket.getLocalPort());
        socket.getOutputStream().write(("add\n" + folder.getPath() + "\n\n").getBytes("UTF-8"));
        press(awaitText("How do you want to add the directory?"), "Add Recursively");
        // With a 10 ms timeout, read throws, counts as not done and until() pumps again; -1 means
        // the server closed the connection once the add had run.
        socket.setSoTimeout(10);
        until(() -> {
            try {
                return socket.getInputStream().read() == -1;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        until(() -> {
            try {
                return SVNClientManager.newInstance().getStatusClient().doStatus(file, false).getNodeStatus() == SVNStatusType.STATUS_ADDED;
            } catch (org.tmatesoft.svn.core.SVNException e) {
                return false;
            }
        });
        // The add runs on the program's task queue, whose working copy lock lasts until the add ends.
        until(((TaskQueue) workspace.getTaskQueue())::isIdle);
        socket.close();
    }

    /**
     * Depth-first; returns the first visible control of the type, or null if there is none.
     */
    static <T extends Control> T find(Composite composite, Class<T> type) {
        for (Control control : composite.getChildren()) {
            if (type.isInstance(control) && control.isVisible()) {
                return type.cast(control);
            }
            final T found = control instanceof Composite ? find((Composite) control, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Presses the button once it shows and is enabled.
     */
    static void press(Composite composite, String text) throws Exception {
        // Retries for 30 seconds, pumping between tries, as a button may show or become enabled
        // only after earlier events run.
        for (long deadline = System.currentTimeMillis() + 30000; System.currentTimeMillis() < deadline; pump()) {
            final Button button = button(composite, text);
            if (button != null) {
                button.notifyListeners(SWT.Selection, new Event());
                pump();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static Button button(Composite composite, String text) {
        for (Control control : composite.getChildren()) {
            // "&" marks mnemonics in SWT button text, so it is removed before comparing.
            if (control instanceof Button && control.isVisible() && control.isEnabled() && ((Button) control).getText().replace("&", "").equals(text)) {
                return (Button) control;
            }
            final Button found = control instanceof Composite ? button((Composite) control, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // Pumps about 200 ms between checks and gives up after 30 seconds.
        for (long deadline = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); pump()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
        }
    }

    static void pump() throws Exception {
        // Runs the event loop for at least 200 ms; when nothing is queued it sleeps 10 ms instead
        // of spinning.
        for (long end = System.currentTimeMillis() + 200; System.currentTimeMillis() < end;) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    /**
     * The working copy's window, opened as a later start with its path opens it.
     */
    static Shell frame() throws Exception {
        // Reused when already open, so the tests after the first share the same window.
        for (Shell shell : display.getShells()) {
            if (shell.isVisible() && shell.getText().startsWith("wc - ")) {
                return shell;
            }
        }
        // Another thread sends the request, as this one must dispatch events for the window to
        // open.
        new Thread(() -> ShellCommandServer.sendRequest(false, wc.getPath(), false, false)).start();
        final Shell frame = await("wc - ");
        // Dialogs left by an earlier test are closed so they cannot match later waits.
        closeOthers(frame);
        return frame;
    }

    /**
     * Runs the event loop until a visible shell whose title starts with the text appears, or, with a text, one that
     * shows it.
     */
    static Shell await(String title) throws Exception {
        return await(title, null);
    }

    static Shell awaitText(String text) throws Exception {
        return await(null, text);
    }

    static Shell await(String title, String text) throws Exception {
        final long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (Shell shell : display.getShells()) {
                if (shell.isVisible() && (title != null ? shell.getText().startsWith(title) : texts(shell).contains(text))) {
                    return shell;
                }
            }
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
        throw new AssertionError("no window " + title + " " + text);
    }

    static void closeOthers(Shell frame) {
        for (Shell shell : display.getShells()) {
            if (shell != frame && !shell.isDisposed() && shell.isVisible()) {
                shell.close();
            }
        }
        // Drains the queued events so the closes are processed before returning.
        while (display.readAndDispatch()) {
        }
    }

    static void select(Menu menu, String... path) {
        for (MenuItem item : menu.getItems()) {
            // Matches by prefix after dropping "&", so "Settings" also finds "Settings..."; the
            // first matching item wins.
            if (item.getText().replace("&", "").startsWith(path[0])) {
                if (path.length == 1) {
                    item.notifyListeners(SWT.Selection, new Event());
                    return;
                }
                select(item.getMenu(), Arrays.copyOfRange(path, 1, path.length));
                return;
            }
        }
        throw new AssertionError("no menu item " + path[0]);
    }

    /**
     * Collects only label texts, at any depth; other controls' texts are not searched.
     */
    static List texts(Composite composite) {
        final List texts = new ArrayList();
        for (Control control : composite.getChildren()) {
            if (control instanceof Label) {
                texts.add(((Label) control).getText());
            }
            if (control instanceof Composite) {
                texts.addAll(texts((Composite) control));
            }
        }
        return texts;
    }

    @Test
    public void commonDirectoryOfSiblingFoldersIsTheirParent() throws Exception {
        final File dir = Files.createTempDirectory("common").toFile();
        new File(dir, "b").mkdir();
        // "bc" and "bd" share the character "b", and a folder "b" exists; the common directory
        // must still be dir, taken by whole path components.
        assertEquals(dir, FileUtils2.commonDirectory(new File(dir, "bc"), new File(dir, "bd")));
    }
}
