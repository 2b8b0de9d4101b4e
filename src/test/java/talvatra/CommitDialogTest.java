package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNStatusType;

import com.miratra.app.gui.SwtThreads;

/**
 * The commit dialog opened behind the licence check from the project window for a folder with a
 * modified file below it.
 */
public class CommitDialogTest {
    private Display display;

    @Test
    public void theDialogCollectsTheFolderChangesAtOpenAndShowsThemInAListOfItsOwnHeight() throws Exception {
        final JobFixture f = new JobFixture();
        f.file("docs").mkdir();
        JobFixture.write(f.file("docs/readme.txt"), "doc\n");
        f.svn.getWCClient().doAdd(new File[]{f.file("docs")}, false, false, false, SVNDepth.INFINITY, false, false, false);
        f.commit(f.wc);
        JobFixture.write(f.file("docs/readme.txt"), "changed\n");
        // The jar is created in the home folder because the program's root is the folder of its
        // jar.
        final File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        new File(home, "talvatra.jar").createNewFile();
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
        final SettingsManager settingsManager = new SettingsManager(projectDirs, new HashSet());
        settingsManager.apply(licenseManager.getLicense());
        // The frame opens on the fixture's working copy, which holds docs/readme.txt modified and
        // uncommitted.
        TalvaTraLauncher.startServices(projectDirs, licenseManager, new VendorLinks(), settingsManager, ShellCommandServer.bind(), display).openFrame(f.wc);
        // Events are pumped for 3 s so the project window can open and load the working copy
        // before its widgets are searched.
        pump(3000);
        // The project window is taken to be the first shell of the display.
        final Shell shell = display.getShells()[0];
        final Tree directories = (Tree) find(shell, Tree.class);
        final TreeItem root = directories.getItem(0);
        root.setExpanded(true);
        directories.setFocus();
        // FocusIn and Selection are sent by hand. A programmatic setSelection sends no Selection
        // event, and the menu's Commit acts on the selected folder.
        directories.notifyListeners(SWT.FocusIn, new Event());
        directories.setSelection(root.getItem(0));
        final Event selected = new Event();
        selected.item = root.getItem(0);
        directories.notifyListeners(SWT.Selection, selected);
        pump(1500);
        menu(shell, "Modify", "Commit");
        pump(3000);

        // The dialog is found by its title. If several shells are titled "Commit", the last one
        // wins; if none is, dialog stays null.
        Shell dialog = null;
        for (Shell open : display.getShells()) {
            dialog = "Commit".equals(open.getText()) ? open : dialog;
        }
        final ExpandBar bar = (ExpandBar) find(dialog, ExpandBar.class);
        // The second expand item holds the changed files; its tree has one root whose child is the
        // file.
        final Control files = (Control) bar.getItem(1).getControl();
        final Tree list = (Tree) find(files, Tree.class);
        assertEquals(1, list.getItemCount());
        assertEquals("readme.txt", list.getItem(0).getItem(0).getText());
        // The list must be at least 100 pixels high.
        assertTrue(list.getSize().y >= 100);
        // The node's text wraps within the bar instead of widening it.
        final Label text = (Label) find(files, Label.class);
        // The label would be wider than the bar unwrapped, so the bar being narrower shows that
        // the label wraps.
        assertTrue(bar.getSize().x < text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        assertTrue(bar.getItem(1).getHeight() <= bar.getSize().y);
        ((StyledText) find(files, StyledText.class)).setText("docs");
        dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        pump(4000);
        // After the commit the file's contents status is normal again.
        assertEquals(SVNStatusType.STATUS_NORMAL, f.svn.getStatusClient().doStatus(f.file("docs/readme.txt"), false).getContentsStatus());
    }

    /**
     * Runs the display's event loop for the given milliseconds, sleeping 10 ms whenever no event
     * is waiting.
     */
    private void pump(long ms) throws InterruptedException {
        final long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    /**
     * Depth-first search for the first visible control of the given type. A hidden match is
     * skipped, but its children are still searched. Returns null if nothing matches.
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

    /**
     * Selects menu > name from the shell's menu bar. Each level gets a Show event first so menus
     * filled on showing hold their items. The "&" mnemonic marks and any text after a tab are
     * ignored, so "&Commit\tCtrl+K" matches "Commit". If several items match, the last one is
     * taken.
     */
    private void menu(Shell shell, String menu, String name) {
        MenuItem found = null;
        org.eclipse.swt.widgets.Menu bar = shell.getMenuBar();
        for (String text : new String[]{menu, name}) {
            bar.notifyListeners(SWT.Show, new Event());
            for (MenuItem item : bar.getItems()) {
                if (item.getText().replace("&", "").split("\t")[0].equals(text)) {
                    found = item;
                }
            }
            bar = found.getMenu();
        }
        found.notifyListeners(SWT.Selection, new Event());
    }
}
