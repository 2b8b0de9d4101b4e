package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import com.miratra.app.gui.SwtThreads;

public class ClientHandOverTest {

    @Test
    public void aLaterStartHandsItsRequestToTheRunningClient() throws Exception {
        final File temp = Files.createTempDirectory("client").toFile();
        // user.home points at a fresh temporary folder, so the settings and licence files this
        // test creates land there and not in a real home folder.
        System.setProperty("user.home", temp.getPath());
        // The program's root is the folder of its jar.
        final File jar = new File(temp, "talvatra.jar");
        jar.createNewFile();
        System.setProperty("smartboot.classSource", jar.getPath());
        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        FileUtils2.ensureDirectory(projectDirs.getSettingsDir());
        // The command socket is bound before the services start, so the later start below has a
        // running client to hand its request to.
        final ServerSocket serverSocket = ShellCommandServer.bind();
        final Display display = SwtThreads.createDisplay("talvatra");
        DialogHelper.setImages(Collections.singletonList(Icons.getSymbolIcon()));
        // Begins behind the license check: the license stays unlicensed.
        final LicenseManager licenseManager = new TalvaTraLicenseManager(projectDirs.getSettingsDir(), AppContext3.getBuildInfo().getBuildDate());
        licenseManager.setTargetDirectory(projectDirs.getSettingsDir());
        licenseManager.createLicenseFile();
        licenseManager.checkLicenseFile();
        final SettingsManager settingsManager = new SettingsManager(projectDirs, new HashSet());
        settingsManager.apply(licenseManager.getLicense());
        TalvaTraLauncher.startServices(projectDirs, licenseManager, new VendorLinks(), settingsManager, serverSocket, display);

        final int windows = display.getShells().length;
        final AtomicBoolean answered = new AtomicBoolean();
        // The later start sends its request from a thread of its own. The loop below then keeps
        // dispatching display events while the request is served, and the shell the request opens
        // can be created.
        final Thread laterStart = new Thread(() -> answered.set(ShellCommandServer.sendRequest(false, null, true, false)));
        laterStart.start();
        final long deadline = System.currentTimeMillis() + 30000;
        // The wait ends once the sending thread has finished and the display has one shell more
        // than before. It also ends after 30000 ms (30 s), and then the asserts report what
        // arrived.
        while ((laterStart.isAlive() || display.getShells().length == windows) && System.currentTimeMillis() < deadline) {
            if (!display.readAndDispatch())
                Thread.sleep(10);
        }
        assertTrue(answered.get());
        assertEquals(windows + 1, display.getShells().length);
        // The display is disposed only on success; a failed assert leaves it open.
        display.dispose();
    }
}
