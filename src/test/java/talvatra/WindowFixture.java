package talvatra;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;

/**
 * The client started as TalvaTraLauncher starts it behind the licence check (unlicensed), with its main
 * window open, and the means to drive its windows on the display thread.
 */
final class WindowFixture {
    final File temp;
    final ProjectDirs projectDirs;
    final SettingsManager settingsManager;
    final WorkspaceContext workspace;
    final Display display;
    final Shell frame;

    WindowFixture() throws Exception {
        temp = Files.createTempDirectory("client").toFile();
        // Set first, before anything below reads user.home, so that every file created here lies
        // in the temporary folder.
        System.setProperty("user.home", temp.getPath());
        final File jar = new File(temp, "talvatra.jar");
        // The empty file only has to exist; its path is handed on as smartboot.classSource.
        jar.createNewFile();
        System.setProperty("smartboot.classSource", jar.getPath());
        projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        FileUtils2.ensureDirectory(projectDirs.getSettingsDir());
        // Bound before the display and the services exist; startServices takes it as it is.
        final ServerSocket serverSocket = ShellCommandServer.bind();
        display = SwtThreads.createDisplay("talvatra");
        DialogHelper.setImages(Collections.singletonList(Icons.getSymbolIcon()));
        final LicenseManager licenseManager = new TalvaTraLicenseManager(projectDirs.getSettingsDir(), AppContext3.getBuildInfo().getBuildDate());
        licenseManager.setTargetDirectory(projectDirs.getSettingsDir());
        licenseManager.createLicenseFile();
        licenseManager.checkLicenseFile();
        settingsManager = new SettingsManager(projectDirs, new HashSet());
        settingsManager.apply(licenseManager.getLicense());
        workspace = TalvaTraLauncher.startServices(projectDirs, licenseManager, new VendorLinks(), settingsManager, serverSocket, display);
        workspace.openFrame(null);
        // A null text finds the main window by its exact title.
        frame = await(() -> shellWith(null));
    }

    <T> T await(Supplier<T> found) throws InterruptedException {
        // Polls for at most 30 seconds and dispatches display events in between, since the windows
        // are built on this thread. It sleeps 10 ms only when no event was pending.
        final long deadline = System.currentTimeMillis() + 30000;
        T value;
        while ((value = found.get()) == null && !display.isDisposed() && System.currentTimeMillis() < deadline) {
            if (!display.readAndDispatch())
                Thread.sleep(10);
        }
        // Also fails when the display was disposed before the value appeared.
        assertTrue("waited in vain", value != null);
        return value;
    }

    Shell shellWith(String text) {
        for (Shell shell : display.getShells())
            if (shell.isVisible() && (text == null ? shell.getText().equals("TalvaTra") : controls(shell).stream().anyMatch(c -> c.isVisible() && text(c).contains(text))))
                return shell;
        return null;
    }

    /** Runs the step on the first window that shows the text, once there is one. */
    void when(String text, Consumer<Shell> step) {
        // The timer runs on the display thread, so it also fires while the modal loop of a dialog
        // blocks the caller. It re-arms every 200 ms without a limit until such a window appears.
        display.timerExec(200, new Runnable() {
            public void run() {
                final Shell shell = shellWith(text);
                if (shell == null)
                    display.timerExec(200, this);
                else
                    step.accept(shell);
            }
        });
    }

    static java.util.List<Control> controls(Composite root) {
        final java.util.List<Control> list = new java.util.ArrayList<>();
        for (Control child : root.getChildren()) {
            list.add(child);
            if (child instanceof Composite)
                list.addAll(controls((Composite)child));
        }
        return list;
    }

    private static String text(Control control) {
        final String text = control instanceof Label ? ((Label)control).getText() : control instanceof Button ? ((Button)control).getText()
                : control instanceof org.eclipse.swt.widgets.TabFolder ? String.valueOf(java.util.Arrays.stream(((org.eclipse.swt.widgets.TabFolder)control).getItems()).map(i -> i.getText()).toList()) : "";
        // Mnemonic markers are dropped, so "&OK" is matched as "OK". A tab folder yields its item
        // texts as a list, for example "[General, Advanced]".
        return text.replace("&", "");
    }

    static void press(Shell shell, String text) {
        for (Control control : controls(shell)) {
            if (control instanceof Button && control.isVisible() && text(control).equals(text)) {
                // A synthetic Selection event does not change a check box, so its state is flipped
                // first. Only the first visible button with that exact text is pressed.
                if ((control.getStyle() & SWT.CHECK) != 0)
                    ((Button)control).setSelection(!((Button)control).getSelection());
                control.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    void menu(Shell shell, String... path) {
        Menu menu = shell.getMenuBar();
        for (int i = 0; i < path.length - 1; i++)
            menu = find(menu, path[i]).getMenu();
        final MenuItem item = find(menu, path[path.length - 1]);
        // Posted rather than sent, so an action that opens a modal dialog does not block this
        // call. The select method below fires synchronously instead.
        display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
    }

    static void select(Menu menu, String text) {
        find(menu, text).notifyListeners(SWT.Selection, new Event());
    }

    private static MenuItem find(Menu menu, String text) {
        // Show is sent first, so that menus that fill their items on show have them when searched.
        menu.notifyListeners(SWT.Show, new Event());
        for (MenuItem item : menu.getItems())
            if (item.getText().replace("&", "").split("\t")[0].trim().equals(text))
                return item;
        throw new AssertionError("no menu item " + text);
    }
}
