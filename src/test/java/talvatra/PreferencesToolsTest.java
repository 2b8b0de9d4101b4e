package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * A compare tool and an editor for Open set in Edit > Preferences are used and found again on the next start.
 */
public class PreferencesToolsTest {

    /**
     * Each dialog handler is registered before the menu opens the Preferences dialog at the end,
     * so it is in place when that dialog appears; the Tools handler is likewise registered before
     * "Add..." opens the tool dialog.
     */
    @Test
    public void compareToolAndOpenEditorSetInPreferencesAreUsedAndLast() throws Exception {
        final WindowFixture client = new WindowFixture();
        final SettingsManager settingsManager = client.settingsManager;
        client.when("File Compare", dialog -> {
            tab(dialog, "File Compare");
            WindowFixture.press(dialog, "Add");
            // The index counts only visible Text fields, in the order the controls are listed, so
            // it depends on which tab is showing and on that tab's layout.
            type(dialog, 0, "*.txt");
            // Only the selection is set and no Selection event is sent; the tool and its arguments
            // are typed below.
            WindowFixture.controls(dialog).stream().filter(c -> c instanceof org.eclipse.swt.widgets.Button && ((org.eclipse.swt.widgets.Button)c).getText().equals("External compare tool"))
                    .forEach(c -> ((org.eclipse.swt.widgets.Button)c).setSelection(true));
            type(dialog, 1, "/bin/echo");
            type(dialog, 2, "${leftFile} ${rightFile}");
            tab(dialog, "Tools");
            client.when("Can be used by the Open command", tool -> {
                type(tool, 0, "Rec");
                WindowFixture.press(tool, "Can be used by the Open command");
                type(tool, 2, "*.txt");
                type(tool, 3, "/bin/echo");
                WindowFixture.press(tool, "Add Entry");
                // before the default editor for all files
                final org.eclipse.swt.widgets.Table tools = (org.eclipse.swt.widgets.Table)WindowFixture.controls(dialog).stream()
                        .filter(c -> c instanceof org.eclipse.swt.widgets.Table && c.isVisible()).findFirst().get();
                // The new entry is added last. Two Move Up presses lift it above the last two
                // entries, so "Rec" is found for a.txt ahead of the all-files editor.
                tools.setSelection(tools.getItemCount() - 1);
                tools.notifyListeners(SWT.Selection, new Event());
                WindowFixture.press(dialog, "Move Up");
                WindowFixture.press(dialog, "Move Up");
                WindowFixture.press(dialog, "OK");
            });
            WindowFixture.press(dialog, "Add...");
        });
        client.menu(client.frame, "Edit", "Preferences");
        // The supplier gives "" once a.txt has an external comparator and null before that, so
        // await waits until the dialog's OK has been applied.
        client.await(() -> settingsManager.getSettings().getActionSettings().getFileCompareSettings().getComparator("a.txt").isExternalCompare() ? "" : null);
        assertEquals("Rec", settingsManager.getTools().findTool("a.txt", true).getName());
        // the window's Tools menu follows the list
        final List names = java.util.Arrays.stream(client.frame.getMenuBar().getItems()).filter(i -> i.getText().replace("&", "").equals("Tools"))
                .flatMap(i -> java.util.Arrays.stream(i.getMenu().getItems())).map(MenuItem::getText).collect(Collectors.toList());
        assertTrue(names.toString(), names.contains("Rec"));

        // a compare of a file of a sub-folder writes the pristine copy under the file's own name
        final File pristine = EditorOpener.writeTempFile("/docs/a.txt", null, "base");
        assertEquals(TempFiles.getTempDirectory(), pristine.getParentFile());
        assertTrue(pristine.getName().endsWith("_a.txt"));

        // the next start finds both
        settingsManager.save();
        final SettingsManager next = new SettingsManager(client.projectDirs, new HashSet());
        final ExternalCompareSettings compare = next.getSettings().getActionSettings().getFileCompareSettings().getComparator("b.txt");
        assertEquals("/bin/echo", compare.getExternalCompareTool().getCommand());
        assertEquals("/bin/echo", next.getTools().findTool("b.txt", true).getFileStarter().getCommand());
    }

    /**
     * This selects the tab named name on every TabFolder. Selection is sent explicitly because
     * SWT's setSelection does not notify listeners; it is sent even when no tab matched.
     */
    private static void tab(Shell dialog, String name) {
        for (Control control : WindowFixture.controls(dialog)) {
            if (control instanceof org.eclipse.swt.widgets.TabFolder) {
                final org.eclipse.swt.widgets.TabFolder folder = (org.eclipse.swt.widgets.TabFolder)control;
                for (int i = 0; i < folder.getItemCount(); i++)
                    if (folder.getItem(i).getText().equals(name))
                        folder.setSelection(i);
                folder.notifyListeners(SWT.Selection, new Event());
            }
        }
    }

    /**
     * A NoSuchElementException is thrown if fewer than index + 1 visible Text fields exist. Modify
     * is sent so the dialog's listeners see the new value.
     */
    private static void type(Shell shell, int index, String value) {
        final Text text = (Text)WindowFixture.controls(shell).stream().filter(c -> c instanceof Text && c.isVisible()).skip(index).findFirst().get();
        text.setText(value);
        text.notifyListeners(SWT.Modify, new Event());
    }
}
