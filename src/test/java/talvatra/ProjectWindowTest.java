/*
 * Drives a real SWT project window end to end. A one-time setup builds a Subversion working copy
 * with modified, unversioned, ignored and committed content, starts the application's services
 * while unlicensed, and opens the window on that working copy. Each test then selects nodes in the
 * directory tree or rows in the Files table, fires menu items, presses dialog buttons, and checks
 * widget state or the working copy's status. The display, shell, tree, table and fixture are
 * static and shared, so changes a test leaves behind (a commit of docs, lib renamed to lib2,
 * newdir added) are seen by any test that runs later. Input is synthesized with notifyListeners
 * rather than real OS events, and pump spins the event loop for a fixed time so background tasks
 * and deferred UI updates settle before each assertion.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNStatusType;

import com.miratra.app.gui.SwtThreads;

/**
 * The project window opened behind the licence check on a working copy with changes at its root
 * and in docs/, driven through its directory tree, Files table and menus.
 */
public class ProjectWindowTest {
    /**
     * Created once in openWindow and shared by every test; its working copy, repository root and
     * Subversion clients back all status checks.
     */
    private static JobFixture f;
    private static Display display;
    private static Shell shell;
    private static Tree tree;
    private static Table table;
    private static SettingsManager settingsManager;
    private static WorkspaceContext workspace;
    /**
     * Holds the stack traces of errors logged through the wrapping logger. It is synchronized
     * because the failures come from background tasks.
     */
    private static final List reported = Collections.synchronizedList(new ArrayList());

    @BeforeClass
    public static void openWindow() throws Exception {
        // Points the home directory at a fresh temp directory before anything reads it, so the jar
        // file created below lands in an empty place for each run.
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
        f = new JobFixture();
        f.file("docs").mkdir();
        f.file("lib").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        JobFixture.write(f.file("b.txt"), "bee\n");
        // Schedules docs, lib and b.txt recursively (INFINITY) and commits them. The writes that
        // follow then give the expected states: docs/readme.txt modified, new.txt and newdir
        // unversioned, and x.log matched by the root's ignore pattern.
        f.svn.getWCClient().doAdd(new File[]{f.file("docs"), f.file("lib"), f.file("b.txt")}, false, false, false, SVNDepth.INFINITY, false, false, false);
        f.commit(f.wc);
        JobFixture.write(f.file("a.txt"), "changed\n");
        JobFixture.write(f.file("docs/readme.txt"), "changed\n");
        JobFixture.write(f.file("new.txt"), "new\n");
        f.file("newdir").mkdir();
        // svn:ignore is set on the root alone (depth EMPTY), so "*.log" only affects files
        // directly in the root, such as x.log.
        f.svn.getWCClient().doSetProperty(f.wc, "svn:ignore", org.tmatesoft.svn.core.SVNPropertyValue.create("*.log"), false, SVNDepth.EMPTY, null, null);
        JobFixture.write(f.file("x.log"), "log\n");

        final File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        new File(home, "talvatra.jar").createNewFile();
        // Only the path of the empty jar is published through this property.
        System.setProperty("smartboot.classSource", new File(home, "talvatra.jar").getPath());
        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        FileUtils2.ensureDirectory(projectDirs.getSettingsDir());
        display = SwtThreads.createDisplay("talvatra");
        DialogHelper.setImages(Collections.singletonList(Icons.getSymbolIcon()));
        // Begins behind the licence check: the licence stays unlicensed.
        final LicenseManager licenseManager = new TalvaTraLicenseManager(projectDirs.getSettingsDir(), AppContext3.getBuildInfo().getBuildDate());
        licenseManager.setTargetDirectory(projectDirs.getSettingsDir());
        licenseManager.createLicenseFile();
        licenseManager.checkLicenseFile();
        // Starts from an empty set and the license just checked, so edition-gated actions stay off
        // in every test.
        settingsManager = new SettingsManager(projectDirs, new HashSet());
        settingsManager.apply(licenseManager.getLicense());
        // The returned workspace is used later to open the frame, to read the log cache store and
        // to create a project context.
        workspace = TalvaTraLauncher.startServices(projectDirs, licenseManager, new VendorLinks(), settingsManager, ShellCommandServer.bind(), display);
        // Commits straight to the repository URL, outside the working copy. This gives the
        // transactions test a revision with the message "other commit" that the working copy has
        // not updated to.
        f.svn.getCommitClient().doMkDir(new org.tmatesoft.svn.core.SVNURL[]{f.root.appendPath("trunk/other", false)}, "other commit");
        // for the transactions pane: unlicensed, the transactions only load from the log cache, which a log fills
        final Repository repository = RepositoryProviderFactory.create(StorageHandle.create(), null, null).getSessionRepository();
        RevisionLogTask.fetchCached(RepositoryUrl.fromUrl(f.root), RepositoryUrl.fromUrl(f.root), workspace.getLogCacheStore(), CacheMode.CACHE_UPDATE, repository, new FallbackShellHandle(null), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        // The session repository is only needed for the cache fetch and is released right after
        // it.
        repository.release();
        // failures that background tasks report, kept for the transactions pane's open
        final DiagnosticsLogger console = Diagnostics.getLogger();
        // Wraps the previous logger: logError records the stack trace in reported and then
        // forwards; logFatal only forwards. The transactions test searches these traces for a
        // class name.
        Diagnostics.setLogger(new DiagnosticsLogger() {
            public void logError(String message, Throwable e) { reported.add(Arrays.toString(e.getStackTrace())); console.logError(message, e); }
            public void logFatal(String message, Throwable e) { console.logFatal(message, e); }
        });
        workspace.openFrame(f.wc);
        // Three seconds for the frame to open and its first status scan to fill the tree and
        // table.
        pump(3000);
        // Uses the active shell when there is one; otherwise it takes the last shell in the
        // display's list, which is expected to be the frame just opened.
        shell = display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[display.getShells().length - 1];
        // find returns the first visible match depth-first, so these are the first visible Tree
        // and Table in the frame: the directory tree and the Files table.
        tree = (Tree) find(shell, Tree.class);
        table = (Table) find(shell, Table.class);
    }

    @Test
    public void theFilesTableListsEachFolderInItsStatesAndFollowsTheViewToggles() throws Exception {
        // Rows are sorted "state directory" strings with an empty directory for the root. The docs
        // row appears while the root is selected because the table lists subfolders at first;
        // turning Recursive off below removes that row.
        assertEquals("[Modified , Modified docs, Unversioned ]", select("wc").toString());
        assertEquals("[Modified ]", select("wc", "docs").toString());
        select("wc");
        // Recursive is a check item; menu() flips its selection before firing, so this call
        // switches the subfolder listing off.
        menu("View", "Recursive");
        assertEquals("[Modified , Unversioned ]", rows().toString());
        assertFalse(rows().contains("Ignored "));
        // Switching Ignored on brings in x.log's row, which the ignore pattern had hidden.
        menu("View", "Ignored");
        assertTrue(rows().contains("Ignored "));
        // Switching Unchanged on lists committed, unmodified files such as b.txt.
        menu("View", "Unchanged");
        assertTrue(rows().contains("Unchanged "));
        // later.txt is written outside the application, so it only shows up after View > Refresh.
        // The count of Unversioned rows then rises from one to two.
        JobFixture.write(f.file("later.txt"), "later\n");
        menu("View", "Refresh");
        pump(1500);
        assertEquals(2, Collections.frequency(rows(), "Unversioned "));
        // Table Columns lists the Files table's columns: one switched on joins the table, switched off leaves it
        assertTrue(toggleColumn("Lock").contains("Lock"));
        assertFalse(toggleColumn("Lock").contains("Lock"));
    }

    /**
     * Opens View > Table Columns, flips the check of the named entry only, confirms the dialog,
     * and returns the Files table's column headers.
     */
    private static List toggleColumn(String name) throws InterruptedException {
        menu("View", "Table Columns");
        final Shell dialog = shellNamed("Table Columns");
        for (TableItem item : ((Table) find(dialog, Table.class)).getItems()) {
            // The new state is (text matches) XOR (checked). For the named row, false becomes true
            // and true becomes false; for any other row, "false != checked" leaves the check as it
            // was.
            item.setChecked(item.getText().equals(name) != item.getChecked());
        }
        // Sending Selection to the default button stands in for pressing OK.
        dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(500);
        final List names = new ArrayList();
        for (org.eclipse.swt.widgets.TableColumn column : table.getColumns()) {
            names.add(column.getText());
        }
        return names;
    }

    @Test
    public void theRootAndItsFoldersAreFoundAndTheirActionsAndMenusFollowTheirStates() throws Exception {
        final Repository repository = f.getProvider().getSessionRepository();
        // A status scan of the root resolves to the root directory itself, not to a child.
        assertEquals(f.wc, com.miratra.svn.status.StatusScanner.getStatus(f.wc, repository).getFile());
        focus(tree);
        select("wc", "newdir");
        // newdir is unversioned, so Add is offered for it.
        assertTrue(enabled("Modify", "Add"));
        select("wc", "docs");
        // docs is versioned and committed, so Update Exclude is on and Add is off.
        assertTrue(enabled("Modify", "Update Exclude"));
        assertFalse(enabled("Modify", "Add"));
        // Upgrade applies to working copies: the root, not a folder in it nor a file of the Files table.
        assertFalse(enabled("Modify", "Upgrade"));
        select("wc");
        assertTrue(enabled("Modify", "Upgrade"));
        focus(table);
        // Selecting a Files table row while the table has focus makes a file the selection, which
        // turns Upgrade off again.
        table.setSelection(0);
        table.notifyListeners(SWT.Selection, new Event());
        pump(300);
        assertFalse(enabled("Modify", "Upgrade"));
        assertNotNull(tree.getMenu());
        assertNotNull(table.getMenu());
        final List names = new ArrayList();
        for (MenuItem item : shell.getMenuBar().getItems()) {
            // Mnemonic ampersands are stripped so the names compare as plain text.
            names.add(item.getText().replace("&", ""));
        }
        assertTrue(names.indexOf("Tools") < names.indexOf("Help"));
        assertEquals(1, Collections.frequency(names, "Window"));
        // The Window menu lists this window's title.
        assertTrue(texts("Window").contains(shell.getText()));
        // Two separate Show events must build the same list, so items are not added again each
        // time the menu opens.
        assertEquals(texts("Window"), texts("Window"));
        // A set of the Help texts has the same size as the list, so no Help entry appears twice.
        assertEquals(new HashSet(texts("Help")).size(), texts("Help").size());
    }

    @Test
    public void addOfAFolderAsksForTheDepthAndAddsOnlyTheFolderWhenToldSo() throws Exception {
        // A file inside newdir makes the depth choice matter. With only the folder added, the
        // folder becomes ADDED while inner.txt stays UNVERSIONED.
        JobFixture.write(f.file("newdir/inner.txt"), "inner\n");
        focus(tree);
        select("wc", "newdir");
        menu("Modify", "Add");
        WindowFixture.press(shellNamed("Add"), "Add Only This Directory");
        pump(1500);
        assertEquals(SVNStatusType.STATUS_ADDED, f.status(f.file("newdir")).getNodeStatus());
        assertEquals(SVNStatusType.STATUS_UNVERSIONED, f.status(f.file("newdir/inner.txt")).getNodeStatus());
    }

    @Test
    public void theSelectedFolderCommitsTheChangesBelowItAndTheFilterNarrowsTheFilesTable() throws Exception {
        focus(tree);
        select("wc");
        // The root has changes below it, so Commit is on there.
        assertTrue(enabled("Modify", "Commit"));
        select("wc", "docs");
        menu("Modify", "Commit");
        pump(2000);
        final Shell dialog = shellNamed("Commit");
        // The user passes the Configuration node, which collects the changes below docs/.
        final ExpandBar bar = (ExpandBar) find(dialog, ExpandBar.class);
        // Fires Expand and then Collapse on the first bar item. Each time the item's expanded flag
        // is set first, so the listener sees the state the event describes, and a pump follows so
        // the layout can settle.
        for (int type : new int[]{SWT.Expand, SWT.Collapse}) {
            final Event event = new Event();
            event.item = bar.getItem(0);
            bar.getItem(0).setExpanded(type == SWT.Expand);
            bar.notifyListeners(type, event);
            pump(1500);
        }
        // The commit message editor sits in the second bar item. After the expand and collapse it
        // must still be at least 300 by 100 pixels.
        final StyledText message = (StyledText) find((Control) bar.getItem(1).getControl(), StyledText.class);
        assertTrue(message.getSize().x >= 300 && message.getSize().y >= 100);
        message.setText("docs");
        // Commits with the message "docs". The readme being NORMAL afterwards shows the commit
        // covered the file below the selected folder. The file stays committed for every later
        // test.
        dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(4000);
        assertEquals(SVNStatusType.STATUS_NORMAL, f.svn.getStatusClient().doStatus(f.file("docs/readme.txt"), false).getContentsStatus());
        select("wc");
        menu("View", "Filter");
        // The filter text "a.t" narrows the Files table to a single Modified row.
        filterField().setText("a.t");
        pump(1000);
        assertEquals("[Modified ]", rows().toString());
        // Cleared again so tests that run later see the unfiltered table.
        filterField().setText("");
        pump(1000);
    }

    /**
     * Modify > Patch Create on the root: its dialog closes once the patch is written, and the patch
     * is reported in a message of its own.
     */
    @Test
    public void patchCreateOnTheRootClosesItsDialogAndReportsThePatchWritten() throws Exception {
        focus(tree);
        select("wc");
        menu("Modify", "Patch Create");
        final Shell dialog = shellNamed("Create Patch");
        // The patch is written into the fixture's temp directory, outside the working copy, so the
        // file itself does not show up as unversioned.
        final File patch = new File(f.temp, "root.patch");
        final Text path = (Text) find(dialog, Text.class);
        path.setText(patch.getPath());
        // Modify is sent explicitly so the dialog's listeners see the path typed in.
        path.notifyListeners(SWT.Modify, new Event());
        dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(3000);
        assertTrue(dialog.isDisposed());
        // The patch must contain the root's modified content line "+changed". The patch text is
        // the failure message.
        assertTrue(JobFixture.read(patch), JobFixture.read(patch).contains("+changed\n"));
        // Once the dialog has been disposed, the first shell with the same title is the message
        // that reports the patch.
        final Shell message = shellNamed("Create Patch");
        assertTrue(((org.eclipse.swt.widgets.Label) find(message, org.eclipse.swt.widgets.Label.class)).getText().contains("Patch generated."));
        message.close();
        pump(500);
    }

    /**
     * Properties > Bugtraq Edit on the root writes its properties on the root alone, and an empty label not at all.
     */
    @Test
    public void bugtraqEditWritesTheRootsPropertiesOnly() throws Exception {
        focus(tree);
        select("wc");
        menu("Properties", "Bugtraq Edit");
        final Shell dialog = shellNamed("Edit Bugtraq-Properties");
        // Text fields in dialog order: the first takes the URL and the second the message. The
        // label field is left empty.
        final List<Control> fields = WindowFixture.controls(dialog).stream().filter(c -> c instanceof Text).toList();
        ((Text) fields.get(0)).setText("http://tracker.test/?id=%BUGID%");
        ((Text) fields.get(1)).setText("Issue: %BUGID%");
        // Modify is sent to every field so the dialog reads each value, including the ones left
        // empty.
        fields.forEach(field -> field.notifyListeners(SWT.Modify, new Event()));
        dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(3000);
        final org.tmatesoft.svn.core.wc.SVNWCClient client = f.svn.getWCClient();
        final org.tmatesoft.svn.core.wc.SVNRevision working = org.tmatesoft.svn.core.wc.SVNRevision.WORKING;
        // The URL is stored on the root. The label property is absent because it was left empty,
        // and neither docs nor b.txt receive a URL.
        assertEquals("http://tracker.test/?id=%BUGID%", org.tmatesoft.svn.core.SVNPropertyValue.getPropertyAsString(client.doGetProperty(f.wc, "bugtraq:url", working, working).getValue()));
        assertEquals(null, client.doGetProperty(f.wc, "bugtraq:label", working, working));
        assertEquals(null, client.doGetProperty(f.file("docs"), "bugtraq:url", working, working));
        assertEquals(null, client.doGetProperty(f.file("b.txt"), "bugtraq:url", working, working));
    }

    /**
     * A file's Move dialog shows the root as its target tree's one top item, Copy Url Url opens without a saved profile and its
     * revision picker, narrowed by typing a commit message's start, hands the chosen revision back, also on a repository
     * without a log cache, and a
     * versioned folder is renamed from the directory tree as a move, which the tree then lists.
     */
    @Test
    public void theMoveAndCopyUrlDialogsOpenForAFileAndAFolderIsRenamedFromTheTree() throws Exception {
        focus(tree);
        select("wc");
        focus(table);
        // Selects the row whose data path ends in "/a.txt"; when several match, the last one is
        // kept.
        for (int i = 0; i < table.getItemCount(); i++) {
            if (String.valueOf(table.getItem(i).getData()).endsWith("/a.txt")) {
                table.setSelection(i);
            }
        }
        table.notifyListeners(SWT.Selection, new Event());
        pump(300);
        menu("Modify", "Move");
        final Shell move = shellNamed("Move File");
        // The Move dialog's target tree has exactly one top item, the root.
        assertEquals(1, ((Tree) find(move, Tree.class)).getItemCount());
        move.close();
        menu("Modify", "Copy Url Url");
        // its source revision's Select... opens the revision picker, whose OK hands the chosen revision back, also on a
        // repository without a log cache yet
        final org.tmatesoft.svn.core.SVNURL other = org.tmatesoft.svn.core.io.SVNRepositoryFactory.createLocalRepository(new File(f.temp, "other"), true, false);
        // A second, fresh local repository with r1 "trunk" and r2 "docs". No log has ever been
        // cached for it, so the revision picker has to load its revisions without a cache.
        f.svn.getCommitClient().doMkDir(new org.tmatesoft.svn.core.SVNURL[]{other.appendPath("trunk", false)}, "trunk");
        f.svn.getCommitClient().doMkDir(new org.tmatesoft.svn.core.SVNURL[]{other.appendPath("trunk/docs", false)}, "docs");
        final Shell copy = shellNamed("Copy Within Repository");
        final List<Control> controls = WindowFixture.controls(copy);
        // The first Combo is the Repository field and the first Text is Copy From.
        final org.eclipse.swt.widgets.Combo repositoryUrl = (org.eclipse.swt.widgets.Combo) controls.stream().filter(c -> c instanceof org.eclipse.swt.widgets.Combo).findFirst().get();
        repositoryUrl.setText(other.toString());
        repositoryUrl.notifyListeners(SWT.Modify, new Event());
        final Text from = (Text) controls.stream().filter(c -> c instanceof Text).findFirst().get();
        from.setText("trunk");
        from.notifyListeners(SWT.Modify, new Event());
        final Button revision = (Button) controls.stream().filter(c -> c instanceof Button && ((Button) c).getText().equals("R&evision")).findFirst().get();
        // Choosing the Revision radio and notifying it enables the revision number field and its
        // button.
        revision.setSelection(true);
        revision.notifyListeners(SWT.Selection, new Event());
        // The number field is the Text whose parent has exactly two children, the second being a
        // Button: the Select... button next to it, which the next line fires.
        final Text number = (Text) controls.stream().filter(c -> c instanceof Text && c.getParent().getChildren().length == 2 && c.getParent().getChildren()[1] instanceof Button).findFirst().get();
        number.getParent().getChildren()[1].notifyListeners(SWT.Selection, new Event());
        pump(3000);
        final Shell picker = Arrays.stream(display.getShells()).filter(open -> open.getText().startsWith("Revisions for")).findFirst().get();
        final Table revisions = (Table) find(picker, Table.class);
        // typing the start of a commit message narrows the rows to its revisions
        for (char typed : "tr".toCharArray()) {
            final Event key = new Event();
            key.character = typed;
            revisions.notifyListeners(SWT.KeyDown, key);
        }
        assertEquals(1, revisions.getItemCount());
        // each column shows its own value: the oldest row, r1 "trunk", its time and its author
        final TableItem oldest = revisions.getItem(revisions.getItemCount() - 1);
        assertEquals(1, ((LogEntryItem) oldest.getData()).getLogEntry().getRevision());
        // The time column must contain an hour:minute pattern such as "4:05".
        assertTrue(oldest.getText(2), oldest.getText(2).matches(".*\\d:\\d\\d.*"));
        // The local commits carry the JVM user's name as author.
        assertEquals(System.getProperty("user.name"), oldest.getText(3));
        revisions.setSelection(oldest);
        revisions.notifyListeners(SWT.Selection, new Event());
        // A selected row enables the picker's OK button.
        assertTrue(picker.getDefaultButton().isEnabled());
        picker.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(500);
        // OK writes r1 back into the revision number field.
        assertEquals("1", number.getText());
        // a source in a sub-folder prefills the new name with its last segment
        from.setText("trunk/docs");
        from.notifyListeners(SWT.Modify, new Event());
        pump(300);
        assertTrue(controls.stream().anyMatch(c -> c != from && c instanceof Text && ((Text) c).getText().equals("docs")));
        // Renaming lib afterwards also changes the shared working copy: lib2 then exists for every
        // later test.
        copy.close();
        focus(tree);
        select("wc", "lib");
        menu("Modify", "Rename");
        final Shell rename = shellNamed("Rename Directory");
        final Text name = (Text) find(rename, Text.class);
        name.setText("lib2");
        name.notifyListeners(SWT.Modify, new Event());
        rename.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(3000);
        // lib2's status records lib as its moved-from path, so the rename was performed as a move.
        assertEquals(f.file("lib"), f.status(f.file("lib2")).getMovedFromPath());
        // the Directories tree lists the root's folders anew
        assertTrue(Arrays.toString(tree.getItem(0).getItems()).contains("/lib2}"));
    }

    /**
     * Copy Url Url's Repository field, one row in the dialog's resizable column, stretches as far as the Copy From field.
     */
    @Test
    public void copyUrlUrlsRepositoryFieldStretchesAcrossItsColumn() throws Exception {
        focus(tree);
        menu("Modify", "Copy Url Url");
        final Shell copy = shellNamed("Copy Within Repository");
        final List<Control> controls = WindowFixture.controls(copy);
        final Control repositoryUrl = controls.stream().filter(c -> c instanceof org.eclipse.swt.widgets.Combo).findFirst().get();
        final Control from = controls.stream().filter(c -> c instanceof Text).findFirst().get();
        // On failure the message shows both widths, for example "180 < 240".
        assertTrue(repositoryUrl.getSize().x + " < " + from.getSize().x, repositoryUrl.getSize().x >= from.getSize().x);
        copy.close();
    }

    /**
     * The main tool bar shows under the Directories tab, within its pane, and its buttons run their actions; Edit > Customize
     * opens under its title, and what it adds joins the tool bar.
     */
    @Test
    public void theMainToolBarShowsInTheDirectoriesPaneAndCustomizeAddsToIt() throws Exception {
        // Picks the ToolBar that has a Commit tooltip, which separates the main tool bar from any
        // other bar in the window.
        final ToolBar bar = (ToolBar) WindowFixture.controls(shell).stream().filter(c -> c instanceof ToolBar && tips((ToolBar) c).contains("Commit")).findFirst().get();
        // The bar's grandparent is the tab folder of the Directories pane.
        final CTabFolder folder = (CTabFolder) bar.getParent().getParent();
        // The bar is visible, its parent is not shifted to a negative x, and the first tab has a
        // width, so the bar shows inside the pane.
        assertTrue(bar.isVisible() && bar.getParent().getLocation().x >= 0 && folder.getItem(0).getBounds().width > 0);
        focus(tree);
        select("wc");
        for (ToolItem item : bar.getItems()) {
            if ("Commit".equals(item.getToolTipText())) {
                // Fires the Commit button by its tooltip; the dialog it opens is closed after the
                // pump.
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        pump(2000);
        shellNamed("Commit").close();
        final int count = bar.getItemCount();
        // Scheduled before the menu fires, so these steps run from the event loop one second later
        // while the Customize dialog is open. The assertions follow after menu() returns.
        display.timerExec(1000, () -> {
            final Shell dialog = shellNamed("Customize");
            final Table available = (Table) find(dialog, Table.class);
            // Selects the third available entry and sends MenuDetect at a display point just below
            // the header, which brings up the list's context menu before Add is chosen.
            available.setSelection(2);
            final Event detect = new Event();
            detect.x = available.toDisplay(5, available.getHeaderHeight() + 5).x;
            detect.y = available.toDisplay(5, available.getHeaderHeight() + 5).y;
            available.notifyListeners(SWT.MenuDetect, detect);
            WindowFixture.select(available.getMenu(), "Add");
            WindowFixture.press(dialog, "OK");
        });
        menu("Edit", "Customize");
        // Exactly one tool item more than before Customize.
        assertEquals(count + 1, bar.getItemCount());
        assertTrue(bar.isVisible());
    }

    /** Edit > Customize > Context Menus: removing the Locks submenu moves its entries up into the menu. */
    @Test
    public void customizeRemovingASubmenuMovesItsEntriesUp() throws Exception {
        // Collects the Context Menus tab's top-level items after Remove. They are read before
        // Cancel is pressed.
        final List after = new ArrayList();
        display.timerExec(1000, () -> {
            final Shell dialog = shellNamed("Customize");
            final org.eclipse.swt.widgets.TabFolder tabs = (org.eclipse.swt.widgets.TabFolder) find(dialog, org.eclipse.swt.widgets.TabFolder.class);
            // Index 2 is the third tab. The Selection event is sent because setSelection alone
            // does not notify listeners.
            tabs.setSelection(2);
            tabs.notifyListeners(SWT.Selection, new Event());
            final Tree menus = (Tree) find(tabs.getItem(2).getControl(), Tree.class);
            menus.setSelection(Arrays.stream(menus.getItems()).filter(item -> item.getText().equals("Locks")).findFirst().get());
            menus.notifyListeners(SWT.Selection, new Event());
            WindowFixture.press(dialog, "Remove");
            Arrays.stream(menus.getItems()).forEach(item -> after.add(item.getText()));
            WindowFixture.press(dialog, "Cancel");
        });
        menu("Edit", "Customize");
        // Locks has gone and its entries Lock and Info now stand at the top level. The collected
        // list is the failure message.
        assertTrue(after.toString(), after.contains("Lock") && after.contains("Info") && !after.contains("Locks"));
    }

    /**
     * Modify > Merge's Select... opens the picker of the merge source's revisions, whose Options filter the rows as soon
     * as chosen: with r3 of trunk recorded as merged into the working copy, only r4 and r2 are mergable (r1 made trunk).
     */
    @Test
    public void theMergePickersShowOnlyMergableFiltersTheRowsWhenChosen() throws Exception {
        // Records r3 of trunk as merged into the root, at depth EMPTY.
        f.svn.getWCClient().doSetProperty(f.wc, "svn:mergeinfo", org.tmatesoft.svn.core.SVNPropertyValue.create("/trunk:3"), false, SVNDepth.EMPTY, null, null);
        focus(tree);
        select("wc");
        menu("Modify", "Merge");
        // The merge dialog is found as the visible shell that holds a "&Select..." button.
        final Shell merge = Arrays.stream(display.getShells()).filter(open -> open.isVisible() && WindowFixture.controls(open).stream()
                .anyMatch(c -> c instanceof Button && ((Button) c).getText().equals("&Select..."))).findFirst().get();
        // Choosing Revision Range makes Select... open the revision picker.
        final Button range = (Button) WindowFixture.controls(merge).stream().filter(c -> c instanceof Button && ((Button) c).getText().equals("&Revision Range:")).findFirst().get();
        range.setSelection(true);
        range.notifyListeners(SWT.Selection, new Event());
        WindowFixture.press(merge, "Select...");
        pump(3000);
        final Shell picker = Arrays.stream(display.getShells()).filter(open -> open.getText().startsWith("Revisions for")).findFirst().get();
        final Table revisions = (Table) find(picker, Table.class);
        // Reads each shell's private menus array by reflection and keeps the pop-up whose first
        // item is "Show all revisions". The last such menu found is kept.
        final java.lang.reflect.Field menus = org.eclipse.swt.widgets.Decorations.class.getDeclaredField("menus");
        menus.setAccessible(true);
        Menu options = null;
        for (Shell open : display.getShells()) {
            for (Menu menu : menus.get(open) != null ? (Menu[]) menus.get(open) : new Menu[0]) {
                if (menu != null && menu.getItemCount() > 0 && menu.getItem(0).getText().equals("Show all revisions")) {
                    options = menu;
                }
            }
        }
        // the rows as opened, after Show only mergable revisions, after Show all revisions
        final List shown = new ArrayList();
        // -1 records the rows as opened, without running an option. 1 then runs Show only mergable
        // revisions, and 0 runs Show all revisions.
        for (int item : new int[]{-1, 1, 0}) {
            if (item >= 0) {
                // both items are edition-gated, off while unlicensed: the actions they wrap run as the licensed items run them
                final Object gated = options.getItem(item).getData(Action.class.getName());
                final java.lang.reflect.Field wrapped = Arrays.stream(gated.getClass().getDeclaredFields()).filter(field -> field.getType() == Action.class).findFirst().get();
                wrapped.setAccessible(true);
                ((Action) wrapped.get(gated)).execute(null);
                pump(500);
            }
            // Records the revision numbers of the rows, newest first.
            shown.add(Arrays.stream(revisions.getItems()).map(row -> ((LogEntryItem) row.getData()).getLogEntry().getRevision()).toList());
        }
        picker.close();
        merge.close();
        // Setting the value to null deletes svn:mergeinfo. This is done before the assertion, so a
        // failure does not leave the property behind.
        f.svn.getWCClient().doSetProperty(f.wc, "svn:mergeinfo", null, false, SVNDepth.EMPTY, null, null);
        // Trace: the picker opens with 4, 3, 2, 1. Mergable leaves 4 and 2, because 3 is recorded
        // as merged and 1 made trunk. Show all restores all four.
        assertEquals("[[4, 3, 2, 1], [4, 2], [4, 3, 2, 1]]", shown.toString());
    }

    /**
     * A file's Move dialog lists a folder added and not yet committed, and moves the file into it.
     */
    @Test
    public void aFileMovesIntoAnAddedFolderFromTheMoveDialog() throws Exception {
        f.file("added").mkdir();
        JobFixture.write(f.file("tomove.txt"), "move\n");
        // Both are scheduled for addition at depth EMPTY and not committed, so the Move dialog has
        // to offer a folder that exists only as an addition.
        f.svn.getWCClient().doAdd(new File[]{f.file("added"), f.file("tomove.txt")}, false, false, false, SVNDepth.EMPTY, false, false, false);
        menu("View", "Refresh");
        focus(tree);
        select("wc");
        focus(table);
        for (int i = 0; i < table.getItemCount(); i++) {
            // Selects the row whose data path ends in "/tomove.txt".
            if (String.valueOf(table.getItem(i).getData()).endsWith("/tomove.txt")) {
                table.setSelection(i);
            }
        }
        table.notifyListeners(SWT.Selection, new Event());
        menu("Modify", "Move");
        final Shell move = shellNamed("Move File");
        final Tree targets = (Tree) find(move, Tree.class);
        pump(1000);
        for (TreeItem item : targets.getItem(0).getItems()) {
            // asking for its text fills the row of the virtual tree
            if ((item.getText() + item.getData()).endsWith("/added/")) {
                targets.setSelection(item);
                final Event event = new Event();
                event.item = item;
                targets.notifyListeners(SWT.Selection, event);
            }
        }
        pump(500);
        WindowFixture.press(move, "Move");
        pump(3000);
        // The moved file shows as ADDED inside the added folder.
        assertEquals(SVNStatusType.STATUS_ADDED, f.status(f.file("added/tomove.txt")).getNodeStatus());
        // Cleanup order matters. The recursive revert makes both entries unversioned, the file is
        // deleted before its folder because only an empty directory can be deleted, and Refresh
        // resyncs the window.
        f.svn.getWCClient().doRevert(new File[]{f.file("added")}, SVNDepth.INFINITY, null);
        f.file("added/tomove.txt").delete();
        f.file("added").delete();
        menu("View", "Refresh");
    }

    private static List tips(ToolBar bar) {
        // Tooltips in tool bar order; an item without one contributes null.
        final List tips = new ArrayList();
        for (ToolItem item : bar.getItems()) {
            tips.add(item.getToolTipText());
        }
        return tips;
    }

    /**
     * Smart Move's collector, given the directory tree's root or the Files table's rows as its action gives them, finds a file
     * renamed on disk.
     */
    @Test
    public void smartMoveFindsAFileRenamedOnDiskFromTheRootAndFromTheFilesTable() throws Exception {
        // The rename happens on disk only, so b.txt goes missing and b2.txt is unversioned. The
        // finally block renames it back and refreshes the window.
        assertTrue(f.file("b.txt").renameTo(f.file("b2.txt")));
        try {
            focus(tree);
            select("wc");
            menu("View", "Refresh");
            final Set rows = new HashSet();
            for (TableItem item : table.getItems()) {
                if (String.valueOf(item.getData()).matches(".*/b2?\\.txt")) {
                    rows.add(item.getData());
                }
            }
            // The root's change node comes from the directory tree's first item.
            final DirectoryNodeStatus root = ((WorkingFileNode) ((ValueTreeNode) tree.getItem(0).getData()).getValue()).getChangeNode();
            final Set[] found = new Set[2];
            // One collector is given the root and the other the table rows, matching the two ways
            // the action hands them over. Each stores the moves it finds into its own slot of
            // found.
            CommandWrapper.register(f, new MoveCandidateCollector(Collections.singleton(root), true, moves -> found[0] = moves, InputStreamReader::new, false));
            CommandWrapper.register(f, new MoveCandidateCollector(rows, false, moves -> found[1] = moves, InputStreamReader::new, false));
            pump(3000);
            for (Set moves : found) {
                // Each result's first alternative must target b2.txt. A slot left null fails the
                // test with an exception.
                assertEquals(f.file("b2.txt"), ((MoveAlternatives) moves.iterator().next()).getTarget().toFile());
            }
        } finally {
            f.file("b2.txt").renameTo(f.file("b.txt"));
            menu("View", "Refresh");
        }
    }

    /**
     * Returns the first shell whose title matches exactly, and fails the test when none does.
     */
    private static Shell shellNamed(String title) {
        for (Shell open : display.getShells()) {
            if (title.equals(open.getText())) {
                return open;
            }
        }
        throw new AssertionError("no shell " + title);
    }

    private static List texts(String menu) {
        final List texts = new ArrayList();
        for (MenuItem cascade : shell.getMenuBar().getItems()) {
            if (cascade.getText().replace("&", "").equals(menu)) {
                // Show is fired first so items that are built when the menu opens exist. Each text
                // loses its ampersands and everything from the tab onward, which is the
                // accelerator.
                cascade.getMenu().notifyListeners(SWT.Show, new Event());
                for (MenuItem item : cascade.getMenu().getItems()) {
                    texts.add(item.getText().replace("&", "").split("\t")[0]);
                }
            }
        }
        return texts;
    }

    /**
     * The filter field nearest to the Files table.
     */
    private static Text filterField() {
        // Walks up from the table through its parents and searches each ancestor's subtree. The
        // first ancestor whose subtree holds a Filter field decides the result.
        for (Control control = table; ; control = control.getParent()) {
            final Text text = filterIn(control);
            if (text != null) {
                return text;
            }
        }
    }

    private static Text filterIn(Control control) {
        // getMessage returns the field's hint text, which here is "Filter".
        if (control instanceof Text && "Filter".equals(((Text) control).getMessage())) {
            return (Text) control;
        }
        if (control instanceof org.eclipse.swt.widgets.Composite) {
            for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
                final Text text = filterIn(child);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void theLogOfAFileOffersTheFileActionsOnItsRevisionsAndTheLogOfAFolderDoesNot() throws Exception {
        final List revisionActions = Arrays.asList("Change Commit Message...", "Merge Revision...", "Rollback Revision...");
        focus(tree);
        select("wc");
        final List folder = logMenus();
        // A folder's log offers no Save As but does offer the revision actions.
        assertFalse(folder.toString().contains("Save As..."));
        assertTrue(folder.toString(), folder.containsAll(revisionActions));
        select("wc", "docs");
        focus(table);
        table.setSelection(0);
        table.notifyListeners(SWT.Selection, new Event());
        pump(500);
        // With a file selected in the table, the log opens for that file.
        final List file = logMenus();
        // Save As, Annotate and Compare with Working Copy are edition-gated: listed, but off while unlicensed
        assertTrue(file.toString(), file.contains("Save As... (off)") && file.contains("Open") && file.containsAll(revisionActions));
    }

    /**
     * Opens the log of the selection, selects its newest revision and returns the items of its revisions' context
     * menu, those that are off marked " (off)".
     */
    private static List logMenus() throws Exception {
        menu("Query", "Log");
        Shell log = null;
        // Polls up to 60 times at 500 ms each, about 30 seconds, for a visible shell whose title
        // ends in "Log".
        for (int i = 0; i < 60 && log == null; i++) {
            pump(500);
            for (Shell shell : display.getShells()) {
                if (shell.isVisible() && shell.getText().endsWith("Log")) {
                    log = shell;
                }
            }
        }
        pump(1000);
        final Tree revisions = (Tree) find(log, Tree.class);
        // Item 0 is the newest revision. FocusIn and Selection are sent so the log's actions
        // follow the selected revision.
        revisions.setSelection(revisions.getItem(0));
        revisions.setFocus();
        revisions.notifyListeners(SWT.FocusIn, new Event());
        revisions.notifyListeners(SWT.Selection, new Event());
        pump(1000);
        final java.lang.reflect.Field menus = org.eclipse.swt.widgets.Decorations.class.getDeclaredField("menus");
        menus.setAccessible(true);
        List names = null;
        // Fires Show on each pop-up menu of the log shell so its items are built. The menu kept is
        // the one that contains "Merge Revision...", with disabled items suffixed " (off)".
        for (Menu menu : (Menu[]) menus.get(log)) {
            if (menu != null && (menu.getStyle() & SWT.POP_UP) != 0) {
                menu.notifyListeners(SWT.Show, new Event());
                final List items = new ArrayList();
                for (MenuItem item : menu.getItems()) {
                    items.add(item.getText().replace("&", "").split("\\t")[0] + (item.getEnabled() ? "" : " (off)"));
                }
                if (items.toString().contains("Merge Revision...")) {
                    names = items;
                }
            }
        }
        // a folder selected in the Directories pane is an entry of the pane's actions (Show Changes)
        revisions.setVisible(false);
        final Tree directories = (Tree) find(log, Tree.class);
        revisions.setVisible(true);
        directories.setSelection(directories.getItem(0));
        focus(directories);
        directories.notifyListeners(SWT.Selection, new Event());
        pump(500);
        directories.getMenu().notifyListeners(SWT.Show, new Event());
        // The first entry of the Directories pane's menu must be enabled for the selected folder.
        assertTrue(directories.getMenu().getItem(0).getEnabled());
        log.close();
        pump(500);
        return names;
    }

    @Test
    public void aDoubleClickInTheFilesTableOpensTheFileWithTheEditorSetForItsName() throws Exception {
        final File recorded = new File(f.wc.getParentFile(), "opened");
        final File script = new File(f.wc.getParentFile(), "record.sh");
        // The script writes its arguments, followed by a newline, into the file "opened", so the
        // file records what the editor was started with.
        JobFixture.write(script, "#!/bin/sh\necho \"$@\" > " + recorded + "\n");
        script.setExecutable(true);
        final ExternalToolDefinition editor = new ExternalToolDefinition();
        editor.setFilePattern("*.txt");
        editor.setUseForOpen(true);
        editor.getFileStarter().setCommand(script.getPath());
        // The new editor for "*.txt" is put first in the tools list.
        settingsManager.getTools().getTools().add(0, editor);
        // Rewriting a.txt keeps it Modified, so a .txt row is listed in the Files table.
        JobFixture.write(f.file("a.txt"), "to open\n");
        focus(tree);
        select("wc");
        menu("View", "Refresh");
        focus(table);
        String name = null;
        // Takes the first row whose data ends in ".txt"; name is its last path segment.
        for (int i = 0; i < table.getItemCount() && name == null; i++) {
            if (String.valueOf(table.getItem(i).getData()).endsWith(".txt")) {
                table.setSelection(i);
                name = String.valueOf(table.getItem(i).getData()).replaceAll(".*/", "");
            }
        }
        table.notifyListeners(SWT.Selection, new Event());
        pump(300);
        final Event click = new Event();
        click.button = 1;
        click.count = 2;
        // A left-button event with a count of 2 stands for the double click.
        table.notifyListeners(SWT.MouseDoubleClick, click);
        // Polls up to 100 times at 100 ms each until the script has written something.
        for (int i = 0; i < 100 && recorded.length() == 0; i++) {
            pump(100);
        }
        // The file holds the absolute path of the opened file plus the newline that echo adds.
        assertEquals(f.file(name).getAbsolutePath() + "\n", new String(java.nio.file.Files.readAllBytes(recorded.toPath())));
    }

    @Test
    public void theTransactionsPaneListsTheRepositorysCommitsAtOpenAndAfterRefresh() throws Exception {
        // filled by the project's open, without Refresh
        for (int i = 0; i < 50 && revisionNames().isEmpty(); i++) {
            pump(200);
        }
        assertTrue(revisionNames().toString(), revisionNames().contains("other commit") && revisionNames().contains("trunk"));
        // attached once the open filled the working copies: their modified states are computed without failing
        assertFalse(reported.toString().contains("RevisionStateProperty"));
        menu("Window", "Transaction Refresh");
        assertTrue(revisionNames().toString(), revisionNames().contains("other commit") && revisionNames().contains("trunk"));
    }

    /**
     * A commit without an author (svnserve's anonymous access) leaves the transactions pane's author
     * cell empty instead of failing the drawing of its row.
     */
    @Test
    public void theTransactionsPaneDrawsACommitWithoutAnAuthor() throws Exception {
        final RepositoryUrl url = RepositoryUrl.fromUrl(f.root);
        // An entry at revision 9 built with a null author, for the repository root path.
        final EntryNode anonymous = EntryNode.fromProperties(new RevisionProperties(new CachedLogEntry(9, new java.util.Date(), null, "anonymous", null, null, false), url),
                new RevisionRef(null, url, null, RepoPath.ROOT), null, null);
        // The stub reports every entry as known with an UNKNOWN status, so only the author
        // column's text rendering is exercised; an empty string is expected.
        assertEquals("", new TransactionAuthorColumn(new StatusProvider() {
            public void refreshStatuses(List pathNodes) {
            }

            public FileStatus getStatus(EntryNode pathNode) {
                return FileStatus.UNKNOWN;
            }

            public boolean isKnown(EntryNode pathNode) {
                return true;
            }
        }).renderText(anonymous));
    }

    /**
     * Returns the node name of each revision row in the transactions pane, newest first; these are
     * checked against commit messages such as "other commit".
     */
    private static List revisionNames() {
        final List<TreeItem> rows = new ArrayList<>();
        revisionRows(shell, rows);
        final List names = new ArrayList();
        for (TreeItem row : rows) {
            names.add(((EntryNode) ((ValueTreeNode) row.getData()).getValue()).getNodeName());
        }
        return names;
    }

    @Test
    public void showChangesReopensItsCompareWindowAtTheBoundsItWasLeftAt() throws Exception {
        focus(tree);
        select("wc");
        focus(table);
        // Selects the last row whose data path ends in "a.txt".
        for (int i = 0; i < table.getItemCount(); i++) {
            if (String.valueOf(table.getItem(i).getData()).endsWith("a.txt")) {
                table.setSelection(i);
            }
        }
        table.notifyListeners(SWT.Selection, new Event());
        pump(300);
        menu("Query", "Show Changes");
        pump(1500);
        // The size is set on the open compare window before closing it. The second Show Changes
        // must reopen the window at 700 by 500.
        compareWindow().setSize(700, 500);
        compareWindow().close();
        pump(500);
        menu("Query", "Show Changes");
        pump(1500);
        assertEquals(new org.eclipse.swt.graphics.Point(700, 500), compareWindow().getSize());
        compareWindow().close();
        pump(500);
    }

    @Test
    public void thePropertyDialogsAreTitledAsTheirCodeNamesThem() throws Exception {
        focus(tree);
        select("wc");
        focus(tree);
        menu("Properties", "Set");
        // shellNamed fails the test when no shell has exactly this title, so each line checks one
        // dialog's title.
        shellNamed("Set or Delete Property").close();
        pump(300);
        menu("Properties", "Edit");
        shellNamed("Edit Properties of '[wc] /'").close();
        pump(300);
    }

    /**
     * Properties > Externals Edit of the working copy, a checkout of trunk below the repository root: a root-relative URL
     * typed into its Add dialog resolves against the repository root, so the revision picker opens on that URL.
     */
    @Test
    public void anExternalsRootRelativeUrlResolvesAgainstTheRepositoryRoot() throws Exception {
        focus(tree);
        select("wc");
        focus(tree);
        menu("Properties", "Externals Edit");
        final Shell externals = shellNamed("Edit Externals");
        WindowFixture.press(externals, "Add...");
        pump(1000);
        final Shell add = shellNamed("Add external");
        ((org.eclipse.swt.widgets.Combo) find(add, org.eclipse.swt.widgets.Combo.class)).setText("^/trunk");
        for (Control control : WindowFixture.controls(add)) {
            // Choosing the Revision radio enables the Select... button next to the revision field.
            if (control instanceof Button && ((Button) control).getText().equals("&Revision")) {
                ((Button) control).setSelection(true);
                control.notifyListeners(SWT.Selection, new Event());
            }
        }
        for (Control control : WindowFixture.controls(add)) {
            if (control instanceof Button && "Select...".equals(control.getToolTipText())) {
                control.notifyListeners(SWT.Selection, new Event());
            }
        }
        pump(2000);
        final Shell picker = Arrays.stream(display.getShells()).filter(open -> open.getText().startsWith("Revisions for")).findFirst().get();
        final String title = picker.getText();
        // The windows are closed before the assertion so that a failure does not leave them open
        // for later tests.
        picker.close();
        add.close();
        externals.close();
        pump(300);
        // The picker is titled with the full trunk URL, which shows "^/trunk" was resolved against
        // the repository root.
        assertEquals("Revisions for " + f.url("trunk"), title);
    }

    /**
     * A URL typed into the Add dialog of Properties > Externals Edit enables its Browse button.
     */
    @Test
    public void anExternalsUrlTypedEnablesItsBrowseButton() throws Exception {
        focus(tree);
        select("wc");
        menu("Properties", "Externals Edit");
        final Shell externals = shellNamed("Edit Externals");
        WindowFixture.press(externals, "Add...");
        pump(1000);
        final Shell add = shellNamed("Add external");
        ((org.eclipse.swt.widgets.Combo) find(add, org.eclipse.swt.widgets.Combo.class)).setText("^/trunk");
        // Read before the dialogs close and asserted after, so the windows are gone even if the
        // check fails.
        final boolean browse = WindowFixture.controls(add).stream().anyMatch(c -> "Browse...".equals(c.getToolTipText()) && c.isEnabled());
        add.close();
        externals.close();
        pump(300);
        assertTrue(browse);
    }

    /**
     * The properties compare, as a compare of two files with different properties opens it: its rows show below its header, and
     * its diff pane shows the selected row's values.
     */
    @Test
    public void thePropertiesCompareShowsItsRowsAndTheDiffOfTheSelectedRow() throws Exception {
        final ProjectContext context = workspace.createProjectContext(workspace.getProjectSettings());
        // Left has color=red. Right has color=blue and size=big, so the rows are color (changed)
        // and size (added on the right).
        final Set left = Set.of(SvnProperty.create("color", org.tmatesoft.svn.core.SVNPropertyValue.create("red")));
        final Set right = Set.of(SvnProperty.create("color", org.tmatesoft.svn.core.SVNPropertyValue.create("blue")),
                SvnProperty.create("size", org.tmatesoft.svn.core.SVNPropertyValue.create("big")));
        // what ComparisonTask opens once the properties differ
        final PropertiesCompareDialog dialog = PropertiesCompareDialog.create(PropertyComparison.diffProperties(left, right), "c1.txt", "c2.txt", context,
                context.createFactory(), f);
        pump(1000);
        final Table rows = (Table) dialog.grid.getControl();
        // The table must be tall enough for its header plus two rows.
        assertTrue(rows.getSize().y >= rows.getHeaderHeight() + 2 * rows.getItemHeight());
        // Row 1 is the size row, so the visible StyledTexts are expected to read "" on the left
        // and "big" on the right.
        rows.setSelection(1);
        rows.notifyListeners(SWT.Selection, new Event());
        pump(300);
        final List values = new ArrayList();
        // Collects the text of each visible StyledText in widget order, which is expected to be
        // left and then right.
        for (Control control : WindowFixture.controls(rows.getShell())) {
            if (control instanceof StyledText && control.isVisible()) {
                values.add(((StyledText) control).getText());
            }
        }
        assertEquals("size " + List.of("", "big"), rows.getItem(1).getText() + " " + values);
        rows.getShell().close();
        pump(300);
    }

    /**
     * Window > Hide View hides the focused pane, and the Window menu's Activate item shows the same pane again.
     */
    @Test
    public void hideViewHidesTheFocusedPaneAndActivateShowsItAgain() throws Exception {
        // The shell is made active first so the focused pane is taken from this window.
        shell.forceActive();
        focus(tree);
        menu("Window", "Hide View");
        assertFalse(tree.isVisible());
        menu("Window", "Directories Activate");
        // The same tree widget, not a new one, must be undisposed and visible again.
        assertTrue(!tree.isDisposed() && tree.isVisible());
    }

    private static Shell compareWindow() {
        for (Shell open : display.getShells()) {
            // Returns the first visible shell whose title ends in "File/Revision Compare";
            // otherwise the test fails.
            if (open.isVisible() && open.getText().endsWith("File/Revision Compare")) {
                return open;
            }
        }
        throw new AssertionError("no compare window");
    }

    /**
     * The transactions pane's tree, with its revision rows (expanded to reach them) added to rows, newest first.
     */
    private static Tree revisionRows(Control control, List<TreeItem> rows) {
        // The transactions tree is recognized by its first item's data: a ValueTreeNode whose
        // value is a RefSelection. The search is depth-first and returns the first such tree.
        if (control instanceof Tree && ((Tree) control).getItemCount() > 0 && ((Tree) control).getItems()[0].getData() instanceof ValueTreeNode
                && ((ValueTreeNode) ((Tree) control).getItems()[0].getData()).getValue() instanceof RefSelection) {
            expand((Tree) control, ((Tree) control).getItems(), rows);
            return (Tree) control;
        }
        if (control instanceof org.eclipse.swt.widgets.Composite) {
            for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
                final Tree found = revisionRows(child, rows);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void expand(Tree tree, TreeItem[] items, List<TreeItem> rows) {
        for (TreeItem item : items) {
            // Each item is marked expanded and an Expand event is fired so children filled on
            // expansion exist. EntryNode items are collected as rows; every other item is
            // descended into.
            item.setExpanded(true);
            final Event event = new Event();
            event.item = item;
            tree.notifyListeners(SWT.Expand, event);
            if (item.getData() instanceof ValueTreeNode && ((ValueTreeNode) item.getData()).getValue() instanceof EntryNode) {
                rows.add(item);
            }
            else {
                expand(tree, item.getItems(), rows);
            }
        }
    }

    /**
     * Always runs for the full time, even when idle. It dispatches pending events and sleeps 10 ms
     * whenever none is waiting.
     */
    private static void pump(long ms) throws InterruptedException {
        final long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    /**
     * Pre-order, depth-first search. It returns the first visible instance of the type; an
     * invisible match is skipped but its children are still searched, and isVisible is false for
     * any control whose ancestor is hidden.
     */
    private static Control find(Control control, Class type) {
        if (type.isInstance(control) && control.isVisible()) {
            return control;
        }
        if (control instanceof org.eclipse.swt.widgets.Composite) {
            for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
                final Control found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void focus(Control control) throws InterruptedException {
        control.setFocus();
        // FocusIn is sent explicitly so focus listeners run whether or not setFocus produced the
        // event, and a pump follows.
        control.notifyListeners(SWT.FocusIn, new Event());
        pump(300);
    }

    /**
     * Selects the directory by the names of its path and returns the Files table's rows.
     */
    private static List select(String... path) throws InterruptedException {
        TreeItem[] items = tree.getItems();
        TreeItem found = null;
        for (String name : path) {
            for (TreeItem item : items) {
                // "wc" matches any item whose text contains "/", and any other name matches
                // "/name". The last match at each level wins. For ("wc", "docs") this finds the
                // root first and then its child containing "/docs".
                if (item.getText().contains(name.equals("wc") ? "/" : "/" + name)) {
                    found = item;
                }
            }
            // Expanding the item before reading its children makes the next level's items
            // available. A name with no match fails here with an exception.
            found.setExpanded(true);
            items = found.getItems();
        }
        tree.setSelection(found);
        final Event event = new Event();
        event.item = found;
        tree.notifyListeners(SWT.Selection, event);
        // Waits for the Files table to fill with the selected folder's contents.
        pump(1500);
        return rows();
    }

    /**
     * Each row as its state and its relative directory, sorted.
     */
    private static List rows() {
        final List rows = new ArrayList();
        for (TableItem item : table.getItems()) {
            // Column 1 is the state and column 2 the relative directory, joined as "state
            // directory".
            rows.add(item.getText(1) + " " + item.getText(2));
        }
        Collections.sort(rows);
        return rows;
    }

    private static MenuItem item(String menu, String name) {
        Menu bar = shell.getMenuBar();
        MenuItem found = null;
        for (String text : new String[]{menu, name}) {
            // Show is fired on each menu before it is read, so items built when the menu opens
            // exist. Matching strips ampersands and any accelerator after a tab, and the last
            // match wins.
            bar.notifyListeners(SWT.Show, new Event());
            for (MenuItem item : bar.getItems()) {
                if (item.getText().replace("&", "").split("\t")[0].equals(text)) {
                    found = item;
                }
            }
            // After the second pass this is the leaf item's menu, which stays unused.
            bar = found.getMenu();
        }
        return found;
    }

    private static boolean enabled(String menu, String name) {
        return item(menu, name).isEnabled();
    }

    private static void menu(String menu, String name) throws InterruptedException {
        final MenuItem item = item(menu, name);
        if ((item.getStyle() & SWT.CHECK) != 0) {
            // A synthetic Selection event does not toggle a check item, so the state is flipped
            // first, just as a real click would flip it.
            item.setSelection(!item.getSelection());
        }
        item.notifyListeners(SWT.Selection, new Event());
        // Waits 1.5 seconds so the action and any background work it starts can finish.
        pump(1500);
    }
}
