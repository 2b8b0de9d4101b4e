package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.log.LoggerFactory;

public class PropertiesEditorTest {
    private static Display display;

    @BeforeClass
    public static void createDisplay() {
        display = SwtThreads.createDisplay("talvatra");
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
    }

    @Test
    public void propertyIsAddedChangedAndRemovedFromTheEditorOnAFolderAndAFile() throws Exception {
        final JobFixture f = new JobFixture();
        final PropertiesHistoryStore history = new PropertiesHistoryStore();
        // Every method of the context returns the history store, so the editor may only call
        // methods that expect a PropertiesHistoryStore.
        final PropertyEditorContext context = (PropertyEditorContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PropertyEditorContext.class}, (proxy, method, args) -> history);
        // The same steps run on the working copy folder and on one file inside it.
        for (File node : new File[]{f.wc, f.file("a.txt")}) {
            final PropertyEditorPanel editor = new PropertyEditorPanel(new ArrayList(), "Properties", null, node.isDirectory() ? SVNNodeKind.DIR : SVNNodeKind.FILE, context, false, f);
            final Control control = editor.createControl(new Shell(display));

            answer(display, "my:prop", "hello");
            editor.requestEntries(null, editor.getRows()::add);
            dispatchUntil(() -> !editor.getRows().isEmpty());
            for (Control table : SwtTree.all(control))
                if (table instanceof Table)
                    assertEquals("[my:prop, , hello]", Arrays.toString(new String[]{((Table) table).getItem(0).getText(0), ((Table) table).getItem(0).getText(1), ((Table) table).getItem(0).getText(2)}));
            apply(f, node, editor);
            // The node name in the message tells the folder run from the file run.
            assertEquals(node.getName(), "hello", value(f, node));
            assertEquals("hello", history.getHistory().get(0).getValue());

            // A null name leaves the combo untouched, so the edit keeps the existing property
            // name.
            answer(display, null, "changed");
            final FileContent row = (FileContent) editor.getRows().get(0);
            editor.applyEdit(row, null, () -> {});
            dispatchUntil(() -> "changed".equals(row.getValue()));
            // the edited row shows its new value at once
            for (Control table : SwtTree.all(control))
                if (table instanceof Table)
                    assertEquals("changed", ((Table) table).getItem(0).getText(2));
            apply(f, node, editor);
            assertEquals("changed", value(f, node));

            // With no rows left, applying removes the property from the node.
            editor.getRows().clear();
            apply(f, node, editor);
            assertNull(value(f, node));
        }
    }

    @Test
    public void pickingANameFromThePropertyHistoryFillsInItsValue() throws Exception {
        final JobFixture f = new JobFixture();
        final PropertiesHistoryStore history = new PropertiesHistoryStore();
        history.add(SvnProperty.create("my:prop", SvnProperty.encode("remembered"), false));
        final PropertyEditorContext context = (PropertyEditorContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PropertyEditorContext.class}, (proxy, method, args) -> history);
        final PropertyEditorPanel editor = new PropertyEditorPanel(new ArrayList(), "Properties", null, SVNNodeKind.FILE, context, false, f);
        editor.createControl(new Shell(display));
        final String[] filled = new String[1];
        display.timerExec(500, () -> {
            final Shell dialog = display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[display.getShells().length - 1];
            for (Control control : SwtTree.all(dialog)) {
                if (control instanceof Combo) {
                    ((Combo) control).select(0);
                    // A programmatic select sends no Selection event in SWT, so it is fired by
                    // hand to make the dialog fill in the remembered value.
                    control.notifyListeners(SWT.Selection, new Event());
                }
            }
            for (Control control : SwtTree.all(dialog))
                if (control instanceof Text)
                    filled[0] = ((Text) control).getText();
            // Closing the dialog lets requestEntries return; the value was already read above.
            dialog.close();
        });
        editor.requestEntries(null, editor.getRows()::add);
        dispatchUntil(() -> filled[0] != null);
        assertEquals("remembered", filled[0]);
    }

    @Test
    public void externalsLocalPathStaysRelative() throws Exception {
        final SingleLineTextField field = SingleLineTextField.createSingleLine("Local Path", new Shell(display));
        final PathInputController path = new PathInputController(field);
        field.setText("extlib");
        path.checkValidPath(false);
        assertEquals("extlib", path.getPath().getPath());
        field.setText("/extlib");
        try {
            path.checkValidPath(false);
            throw new AssertionError("an absolute local path was taken");
        } catch (DialogException expected) {
        }
    }

    @Test
    public void aFileWithoutEolStyleAfterOneWithLfGivesNoCommonStyle() {
        final EolStyleCollector styles = new EolStyleCollector();
        styles.accept(SvnProperty.create("svn:eol-style", SvnProperty.encode("LF"), false));
        styles.advance();
        // the next file has no svn:eol-style, so it counts as As Is
        styles.accept(null);
        styles.advance();
        assertNull(styles.getResult());
    }

    /**
     * Fills the property dialog that opens next as a user would and presses its OK.
     */
    private static void answer(Display display, String name, String value) {
        // The property dialog runs its own modal loop, so it is filled from a timer set before it
        // opens; 500 ms gives it time to become the active shell, with the newest shell as
        // fallback.
        display.timerExec(500, () -> {
            final Shell dialog = display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[display.getShells().length - 1];
            for (Control control : SwtTree.all(dialog)) {
                if (control instanceof Combo && name != null)
                    ((Combo) control).setText(name);
                if (control instanceof Text)
                    ((Text) control).setText(value);
            }
            for (Control control : SwtTree.all(dialog))
                if (control instanceof Button && ((Button) control).getText().replace("&", "").equals("OK")) {
                    control.notifyListeners(SWT.Selection, new Event());
                    // Stop after the first OK so the dialog is never confirmed twice.
                    return;
                }
        });
    }

    private static void apply(JobFixture f, File node, PropertyEditorPanel editor) throws Exception {
        // As SetPropertiesAction does on the display thread, which keeps dispatching until the command ends.
        f.completed = false;
        CommandExecution.execute(f, new PropertyApplyOperation(f.location(node), editor.getProperties(), true, true), ViewSpec.create("Set Properties"));
        // Completion alone is not enough; the job manager must also be idle before the working
        // copy is read.
        dispatchUntil(() -> f.completed && f.getJobManager().isIdle());
    }

    private static void dispatchUntil(BooleanSupplier done) throws InterruptedException {
        // After 20 s the loop just returns, and the caller's assertions then report the failure.
        final long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
            if (!display.readAndDispatch())
                Thread.sleep(10);
    }

    private static String value(JobFixture f, File node) throws Exception {
        // Reads the WORKING revision, so uncommitted changes count; null means the property is
        // absent.
        final SVNPropertyData data = SVNClientManager.newInstance().getWCClient().doGetProperty(node, "my:prop", SVNRevision.UNDEFINED, SVNRevision.WORKING);
        return data != null ? SVNPropertyValue.getPropertyAsString(data.getValue()) : null;
    }

    private static final class SwtTree {
        /**
         * Pre-order walk: the root comes first, then each child's subtree in order.
         */
        static java.util.List<Control> all(Control root) {
            final java.util.List<Control> list = new ArrayList<>();
            list.add(root);
            if (root instanceof org.eclipse.swt.widgets.Composite)
                for (Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren())
                    list.addAll(all(child));
            return list;
        }
    }
}
