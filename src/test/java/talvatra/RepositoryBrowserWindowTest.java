package talvatra;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * The repository browser window opened behind the licence check as RepositoryBrowserWindow.showFor opens it, on the
 * root of a repository with trunk, trunk/a.txt and trunk/docs/readme.txt.
 */
public class RepositoryBrowserWindowTest {
    static {
        // Set in a static initializer so the property is in place before any test in this class
        // runs, keeping anything resolved from user.home in a temporary directory.
        System.setProperty("user.home", new java.io.File(System.getProperty("java.io.tmpdir"), "browser-window-test-home").getPath());
    }

    private WindowFixture w;
    private RepositoryConnection connection;
    private SVNRepository repository;

    /**
     * Copy and Move of a single folder (its copy-or-move page and the commit it makes, which the browser's
     * Copy and Move of a dated licence run) copy and move the folder itself, as their messages say.
     */
    @Test
    public void aFolderIsMovedAndCopiedItselfNotItsContents() throws Exception {
        final JobFixture f = new JobFixture();
        f.file("docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        f.svn.getWCClient().doAdd(f.file("docs"), false, false, false, SVNDepth.INFINITY, false, false);
        f.commit(f.wc);
        w = new WindowFixture();
        // appContext is private to WorkspaceContext; it is read by reflection so the browser
        // shares the context of the window fixture.
        final Field field = WorkspaceContext.class.getDeclaredField("appContext");
        field.setAccessible(true);
        final RepositoryBrowserWindow browser = new RepositoryBrowserWindow((AppContext) field.get(w.workspace));
        browser.open();
        browser.openNode(UrlRevision.create(RepositoryUrl.fromUrl(f.root), null), null);
        // The browser's connection is private too; copyOrMove needs it both to start the action
        // and to reach the event bus.
        final Field connectionField = RepositoryBrowserWindow.class.getDeclaredField("connection");
        connectionField.setAccessible(true);
        connection = (RepositoryConnection) connectionField.get(browser);
        // await repeats the lambda until it yields non-null, so this waits until the opened root
        // has a connection with a URL.
        w.await(() -> connection.getUrl());
        // A session of its own, used only to read revisions and logs, independent of the browser.
        repository = f.getProvider().getSessionRepository().openRepository(RepositoryUrl.fromUrl(f.root), false);

        // A move is logged as a delete plus an add copied from the old path.
        final SVNLogEntry move = copyOrMove("trunk/docs", true, "/trunk/manual");
        assertEquals("Renamed docs (/trunk/docs) to manual.", move.getMessage());
        assertEquals("[/trunk/docs D null, /trunk/manual A /trunk/docs]", changes(move));
        // /tags did not exist before, so copying to /tags/v1 also adds /tags, with no copy source.
        final SVNLogEntry copy = copyOrMove("trunk", false, "/tags/v1");
        assertEquals("Copied /trunk to /tags/v1.", copy.getMessage());
        assertEquals("[/tags A null, /tags/v1 A /trunk]", changes(copy));
        // SWT widgets may only be touched on the display thread, so the window is closed through
        // syncExec.
        w.display.syncExec(browser::close);
    }

    /** What the browser's Copy or Move does for the selected folder, answered with the target and OK. */
    private SVNLogEntry copyOrMove(String folder, boolean move, String target) throws Exception {
        // The revision before the action; the commit it makes is expected to be exactly before +
        // 1.
        final long before = repository.getLatestRevision();
        // The action only opens its page; the page is then driven like a user would drive it.
        CopyMoveAction.execute(Collections.singletonList(new SelectedEntry(RepoPath.parse(folder), true)), RepoPath.parse(folder), move, false,
                connection.getDefinition().getEventBus(), connection);
        final Shell page = w.await(() -> w.shellWith("Copy or move directory"));
        for (Control control : WindowFixture.controls(page)) {
            // Only a move changes the radio choice; a copy keeps the page's default. setSelection
            // fires no event, so the Selection listener is notified by hand.
            if (move && (control.getStyle() & SWT.RADIO) != 0 && ((Button) control).getText().equals("&Move")) {
                ((Button) control).setSelection(true);
                control.notifyListeners(SWT.Selection, new Event());
            }
        }
        // The first Text of the page is skipped; the second takes the target path.
        final Text path = (Text) WindowFixture.controls(page).stream().filter(c -> c instanceof Text).skip(1).findFirst().get();
        path.setText(target);
        page.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        // Waits for the commit to arrive in the repository, since pressing OK does not wait for
        // it.
        w.await(() -> latest() > before ? Boolean.TRUE : null);
        // Reads the single new revision with its changed paths.
        return (SVNLogEntry) repository.log(new String[]{""}, null, before + 1, before + 1, true, false).iterator().next();
    }

    /**
     * Each change as "path type copy-source", for example "/trunk/docs D null". Sorted because the
     * changed-path map has no fixed order.
     */
    private static String changes(SVNLogEntry entry) {
        final List list = new ArrayList();
        for (Object path : entry.getChangedPaths().values())
            list.add(((SVNLogEntryPath) path).getPath() + " " + ((SVNLogEntryPath) path).getType() + " " + ((SVNLogEntryPath) path).getCopyPath());
        Collections.sort(list);
        return list.toString();
    }

    /**
     * Wraps the checked exception so the method can be used inside an await lambda.
     */
    private long latest() {
        try {
            return repository.getLatestRevision();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
