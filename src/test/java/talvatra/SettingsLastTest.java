package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Preferences, repository profiles, a shortcut and the tool bar changed through the main window's Edit menu are saved when the
 * last window closes, which ends the program, and a later start finds them.
 */
public class SettingsLastTest {
    @Test
    public void changedSettingsAreSavedWhenTheLastWindowClosesAndFoundOnTheNextStart() throws Exception {
        final WindowFixture client = new WindowFixture();
        final SettingsManager settingsManager = client.settingsManager;
        final Display display = client.display;
        final Shell frame = client.frame;

        // two repository profiles, as the svnserve set-up wizard adds them
        for (String host : new String[] {"127.0.0.3", "127.0.0.4"}) {
            final SvnServeProfile profile = new SvnServeProfile(settingsManager.getRepositories().getOptions(), host, "/", null, null);
            profile.markKept();
            settingsManager.getRepositories().addProfile(profile);
        }

        // Edit > Preferences: another date format, no tooltips, one profile removed, OK
        client.when("Recursive operations", dialog -> {
            for (Control control : WindowFixture.controls(dialog)) {
                // select fires no events, so both Selection and Modify are sent for the setting to
                // take effect.
                if (control instanceof Combo && ((Combo)control).indexOf("yyyy-MM-dd") >= 0) {
                    ((Combo)control).select(((Combo)control).indexOf("yyyy-MM-dd"));
                    control.notifyListeners(SWT.Selection, new Event());
                    control.notifyListeners(SWT.Modify, new Event());
                }
            }
            WindowFixture.press(dialog, "Show tooltips for files and directories");
            ((org.eclipse.swt.widgets.TabFolder)WindowFixture.controls(dialog).stream().filter(c -> c instanceof org.eclipse.swt.widgets.TabFolder).findFirst().get()).setSelection(3);
            final Table profiles = (Table)WindowFixture.controls(dialog).stream().filter(c -> c instanceof Table).findFirst().get();
            profiles.setSelection(0);
            profiles.notifyListeners(SWT.Selection, new Event());
            WindowFixture.press(dialog, "Remove");
            WindowFixture.press(dialog, "OK");
        });
        client.menu(frame, "Edit", "Preferences");
        // Waits until OK has been applied, which the new date pattern shows.
        client.await(() -> "yyyy-MM-dd".equals(settingsManager.getSettings().getDateFormatSettings().getDatePattern()) ? "" : null);
        assertFalse(settingsManager.getSettings().getUiSettings().isShowFileDirectoryToolTips());

        // Edit > Customize: the first tool bar item removed, Copy added, Ctrl+Shift+P for Preferences, OK
        final String[] removed = new String[1];
        final boolean[] fits = new boolean[1];
        client.when("Keyboard Shortcuts", dialog -> {
            // The dialog's tables come in order: available items, tool bar, shortcuts.
            final Table toolBar = (Table)WindowFixture.controls(dialog).stream().filter(c -> c instanceof Table).skip(1).findFirst().get();
            removed[0] = toolBar.getItem(0).getText();
            toolBar.setSelection(0);
            toolBar.notifyListeners(SWT.Selection, new Event());
            final Event detect = new Event();
            // A point just below the header falls on the first row, so the context menu acts on
            // it.
            detect.x = toolBar.toDisplay(5, toolBar.getHeaderHeight() + 5).x;
            detect.y = toolBar.toDisplay(5, toolBar.getHeaderHeight() + 5).y;
            toolBar.notifyListeners(SWT.MenuDetect, detect);
            WindowFixture.select(toolBar.getMenu(), "Remove");
            // an action added from the available items, in a dialog that fits the screen
            final Table available = (Table)WindowFixture.controls(dialog).stream().filter(c -> c instanceof Table).findFirst().get();
            for (TableItem row : available.getItems())
                if (row.getText().equals("Copy"))
                    available.setSelection(row);
            available.notifyListeners(SWT.MenuDetect, detect);
            WindowFixture.select(available.getMenu(), "Add");
            // Measured after Add, once the tool bar list has grown while the dialog is still open.
            fits[0] = dialog.getSize().y <= display.getClientArea().height;
            final Table shortcuts = (Table)WindowFixture.controls(dialog).stream().filter(c -> c instanceof Table).skip(2).findFirst().get();
            for (TableItem row : shortcuts.getItems())
                if (row.getText(0).equals("Preferences"))
                    shortcuts.setSelection(row);
            shortcuts.notifyListeners(SWT.Selection, new Event());
            final Event key = new Event();
            // MOD1 is Ctrl, or Command on macOS. The key goes to the first Text, which records the
            // shortcut.
            key.keyCode = 'p';
            key.character = 'p';
            key.stateMask = SWT.MOD1 | SWT.SHIFT;
            WindowFixture.controls(dialog).stream().filter(c -> c instanceof Text).findFirst().get().notifyListeners(SWT.KeyDown, key);
            WindowFixture.press(dialog, "OK");
        });
        client.menu(frame, "Edit", "Customize");
        // Waits until the handler has run.
        client.await(() -> removed[0]);

        // closing every window ends the program and saves its settings
        for (Shell shell : display.getShells())
            if (!shell.isDisposed() && shell.getParent() == null)
                shell.close();
        client.await(() -> display.isDisposed() ? "" : null);

        // A new manager reads only what was written to disk.
        final SettingsManager later = new SettingsManager(client.projectDirs, new HashSet());
        assertEquals("yyyy-MM-dd", later.getSettings().getDateFormatSettings().getDatePattern());
        assertFalse(later.getSettings().getUiSettings().isShowFileDirectoryToolTips());
        assertEquals(1, later.getRepositories().getProfiles().size());
        final KeyBindingManager bindings = new KeyBindingManager(later.getAccelerators().getMainFrameAccelerators(), DefaultKeyBindings.MAIN_FRAME);
        // The stroke was typed as 'p' with Shift and is looked up as 'P'.
        assertEquals(ActionKeys.editPreferences, bindings.actionFor(KeyStroke.getInstance(SWT.MOD1 | SWT.SHIFT, 'P')));
        final String uiConfig = JobFixture.read(new File(client.projectDirs.getSettingsDir(), "ui-config.xml"));
        // Only the text from "toolBar2" on is searched, so earlier entries in the file do not
        // count.
        final String toolBar = uiConfig.substring(uiConfig.indexOf("toolBar2"));
        assertEquals("Update", removed[0]);
        // Update was the first item, so after its removal it is either gone or placed after
        // Commit.
        assertTrue(toolBar.indexOf("modify-commit") < toolBar.indexOf("modify-update") || !toolBar.contains("modify-update"));
        assertTrue(fits[0]);
        assertTrue(toolBar.contains("modify-copy"));
    }
}
