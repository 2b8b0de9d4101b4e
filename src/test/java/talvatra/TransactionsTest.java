/*
 * Drives the transactions window end to end against a local Subversion repository created in the
 * fixture's temp folder. Two directory commits fill the log cache, the trunk URL is entered
 * through the Configure and Add dialogs, and the window's tree must list both revisions newest
 * first. A third commit, a cache refill and a Refresh must then add its row on top. Clicks are
 * queued on the display thread by press, and each await lambda returns "" once its condition holds
 * and null to keep waiting.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public class TransactionsTest {

    @Test
    public void transactionsWindowListsTheWatchedCommitsAndANewOneAfterRefresh() throws Exception {
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        final WindowFixture f = new WindowFixture();
        final SVNURL root = SVNRepositoryFactory.createLocalRepository(new File(f.temp, "repo"), true, false);
        final SVNClientManager svn = SVNClientManager.newInstance();
        // These two commits become r1 "trunk" and r2 "dir", the rows the first assertion expects.
        svn.getCommitClient().doMkDir(new SVNURL[]{root.appendPath("trunk", false)}, "trunk");
        svn.getCommitClient().doMkDir(new SVNURL[]{root.appendPath("trunk/d", false)}, "dir");
        final RepositoryUrl trunk = RepositoryUrl.fromUrl(root.appendPath("trunk", false));
        // unlicensed, the transactions only load from the log cache: a log fills it
        fillCache(f, trunk, root);

        f.workspace.openTransactions();
        final Shell shell = f.await(() -> titled(f, "Transactions"));
        f.menu(shell, "Transactions", "Configure...");
        final Shell configure = f.await(() -> titled(f, "Configure"));
        press(configure, "Add...");
        final Shell add = f.await(() -> f.shellWith("Enter the repository URL"));
        // The dialog's first Text takes the repository URL and the second the name, so the order
        // of Text controls matters here.
        final List<Control> texts = WindowFixture.controls(add).stream().filter(c -> c instanceof Text).toList();
        ((Text)texts.get(0)).setText(trunk.toString());
        texts.get(0).notifyListeners(SWT.Modify, new Event());
        ((Text)texts.get(1)).setText("trunk");
        texts.get(1).notifyListeners(SWT.Modify, new Event());
        press(add, "Add...");
        // Waits until the added URL shows as a row in the Configure table before OK is pressed.
        f.await(() -> WindowFixture.controls(configure).stream().anyMatch(c -> c instanceof Table && ((Table)c).getItemCount() > 0) ? "" : null);
        press(configure, "OK");
        f.await(() -> revisions(shell).size() == 2 ? "" : null);
        // Rows come newest first: r2 above r1.
        assertEquals("[r2 dir, r1 trunk]", revisions(shell).toString());

        // Committed after the window is open, so only a refresh can bring r3 into the tree.
        svn.getCommitClient().doMkDir(new SVNURL[]{root.appendPath("trunk/e", false)}, "new");
        fillCache(f, trunk, root);
        f.menu(shell, "Transactions", "Refresh");
        // The transactions window itself is skipped, so only another shell matched by "Refresh"
        // gets its Refresh button pressed.
        f.when("Refresh", s -> { if (s != shell) press(s, "Refresh"); });
        f.await(() -> revisions(shell).size() == 3 ? "" : null);
        assertEquals("[r3 new, r2 dir, r1 trunk]", revisions(shell).toString());
        // a refresh that starts and then finishes leaves the status label without the refreshing icon
        final Field field = WorkspaceContext.class.getDeclaredField("appContext");
        field.setAccessible(true);
        // The private appContext field is read by reflection to reach the status listener of the
        // first transaction target in the status cache.
        final CacheUpdateListener status = ((CacheUpdateTarget)((AppContext)field.get(f.workspace)).getStatusCacheRef().snapshotTransactions().get(0)).getStatus();
        // The first call reports a status for trunk and the second reports empty maps; the await
        // then expects no CLabel image left.
        status.onResults(Collections.singletonMap(trunk, new RevisionStatus(null, false)), new HashMap());
        status.onResults(new HashMap(), new HashMap());
        f.await(() -> WindowFixture.controls(shell).stream().noneMatch(c -> c instanceof CLabel && ((CLabel)c).getImage() != null) ? "" : null);
    }

    /**
     * Opens a session repository on a new storage handle, copies trunk's log into the workspace's
     * log cache in update mode with no progress or cancel, and releases the repository only after
     * the fetch.
     */
    private static void fillCache(WindowFixture f, RepositoryUrl trunk, SVNURL root) throws Exception {
        final Repository repository = RepositoryProviderFactory.create(StorageHandle.create(), null, null).getSessionRepository();
        RevisionLogTask.fetchCached(trunk, RepositoryUrl.fromUrl(root), f.workspace.getLogCacheStore(), CacheMode.CACHE_UPDATE, repository, new FallbackShellHandle(null), ProgressLog.NONE, ApplyOptions.NON_CANCELLABLE);
        repository.release();
    }

    /**
     * Returns the first visible shell whose title equals the given text exactly, or null, which
     * await treats as not yet.
     */
    private static Shell titled(WindowFixture f, String title) {
        for (Shell shell : f.display.getShells())
            if (shell.isVisible() && shell.getText().equals(title))
                return shell;
        return null;
    }

    /**
     * Mnemonic ampersands are stripped, so a button labelled "&OK" matches "OK". Only the first
     * visible match is pressed, its Selection is queued on the display thread so press returns at
     * once, and no match throws AssertionError.
     */
    private static void press(Shell shell, String text) {
        for (Control control : WindowFixture.controls(shell))
            if (control instanceof Button && control.isVisible() && ((Button)control).getText().replace("&", "").equals(text)) {
                control.getDisplay().asyncExec(() -> control.notifyListeners(SWT.Selection, new Event()));
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /** The revisions the window's tree holds under its root row. */
    private static List<String> revisions(Shell shell) {
        final List<String> list = new ArrayList<>();
        // Walks each Tree's top-level items and their subtrees, keeping EntryNode values as
        // "r<revision> <name>" (for example "r2 dir") and skipping every other value.
        for (Control control : WindowFixture.controls(shell))
            if (control instanceof Tree)
                for (TreeItem item : ((Tree)control).getItems())
                    for (java.util.Iterator it = new TreeNodeIterator((ValueTreeNode)item.getData()); it.hasNext(); ) {
                        final Object value = ((ValueTreeNode)it.next()).getValue();
                        if (value instanceof EntryNode)
                            list.add("r" + ((EntryNode)value).getRevision() + " " + ((EntryNode)value).getNodeName());
                    }
        return list;
    }
}
