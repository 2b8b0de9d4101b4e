package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Assume;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc2.SvnCheckout;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnImport;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.SwtThreads;

/**
 * Project > Repository Setup, given Debian's svnadmin and svnserve, creates a repository with a user whose password
 * it saves for a later start, and a session that opens the auto-start profile's URL has the svnserve process manager
 * serve it on loopback; so do the project window's jobs, and the program's end stops it.
 */
public class SvnServeSetupTest {
    @Test
    public void theWizardCreatesARepositoryThatSvnserveServes() throws Exception {
        Assume.assumeTrue(new File("/usr/bin/svnadmin").canExecute() && new File("/usr/bin/svnserve").canExecute());
        final WindowFixture client = new WindowFixture();
        final File location = new File(client.temp, "served");
        client.when("SVN Binaries", page -> fill(page, "Next >", "/usr/bin/svnadmin", "/usr/bin/svnserve"));
        client.when("New Repository Location", page -> fill(page, "Next >", location.getPath()));
        client.when("User name", page -> {
            // alice's password is saved as a login's "Save password" saves it, under the master password set for it
            client.when("Set the master password", set -> {
                fill(set, "OK", "Master1!", "Master1!");
                client.when("Authenticated write access", last -> WindowFixture.press(last, "Finish"));
            });
            fill(page, "Next >", "alice", "secret");
        });
        client.menu(client.frame, "Project", "Repository Setup");
        final SvnServeProfile profile = client.await(() -> {
            for (Object each : client.settingsManager.getRepositories().getProfiles())
                if (each instanceof SvnServeProfile && ((SvnServeProfile)each).getSvnserveSettings().isAutoStart())
                    return (SvnServeProfile)each;
            return null;
        });
        assertEquals(location.getAbsoluteFile(), profile.getSvnserveSettings().getRepositoryDirectory().getAbsoluteFile());
        assertTrue(JobFixture.read(new File(location, "conf/passwd")).contains("alice = secret"));
        // A later start (issue 42): the log-in a commit asks for takes the saved password once the master password is given.
        client.settingsManager.save();
        final RepositoryProfiles nextStart = new SettingsManager(client.projectDirs, new HashSet()).getRepositories();
        final Object[] logIn = new Object[1];
        new Thread(() -> {
            try {
                logIn[0] = SvnAuthenticationManager.create(TimeoutSettings.fromSettings(), nextStart, new SyncFlag(), SwtThreads.getSharedContext().getActiveHandle())
                        .getFirstAuthentication("svn.simple", "realm", profile.getRepository().toUrl());
            } catch (Throwable e) {
                logIn[0] = e;
            }
        }).start();
        client.when("Enter the master password", ask -> fill(ask, "OK", "Master1!"));
        assertEquals("secret", ((SVNPasswordAuthentication)client.await(() -> logIn[0])).getPassword());

        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        SVNRepositoryFactoryImpl.setup();
        // The wizard's profile, on a free port rather than 3690: a session's first use of its URL starts svnserve.
        final SvnServeProfile served = new SvnServeProfile(client.settingsManager.getRepositories().getOptions(), "localhost", "/", port, null);
        served.getSvnserveSettings().setAutoStart(true);
        served.getSvnserveSettings().setRepositoryDirectory(location);
        client.settingsManager.getRepositories().addProfile(served);
        final Repository repository = ((Session)client.workspace.getContextProvider().getSession()).getSessionRepository();
        try {
            assertEquals(0, repository.openRepository(served.getRepository(), false).getLatestRevision());
        } finally {
            repository.release();
            client.workspace.getSvnserveManager().stopServer(port, true);
        }

        // A later start's Update, Commit and Log of a working copy of the profile (issue 38): the operations of the
        // project window's provider (as AppContext.createProvider makes it) start svnserve, and the program's end stops it.
        WindowFixture.press(client.await(() -> titled("Import Into Repository")), "Cancel");
        WindowFixture.press(client.await(() -> titled("Welcome")), "Close");
        JobFixture.write(new File(location, "conf/svnserve.conf"), "[general]\nanon-access = write\n");
        final SessionRepositoryProvider provider = RepositoryProviderFactory.create(client.workspace.getContextProvider().getSession(), null);
        final Repository session = provider.getSessionRepository();
        final File wc = new File(client.temp, "wc");
        final SvnCheckout checkout = session.createOperationFactory(null).createCheckout();
        checkout.setSource(SvnTarget.fromURL(served.getRepository().toUrl()));
        checkout.setSingleTarget(SvnTarget.fromFile(wc));
        checkout.run();
        for (String name : new String[] {"a.txt", "b.txt"}) {
            final SvnImport imported = session.createOperationFactory(null).createImport();
            JobFixture.write(new File(client.temp, name), "one\n");
            imported.setSource(new File(client.temp, name));
            imported.setSingleTarget(SvnTarget.fromURL(served.getRepository().toUrl().appendPath(name, false)));
            imported.run();
        }
        session.release();
        client.workspace.getSvnserveManager().stopServer(port, true);
        client.workspace.openFrame(wc);
        final Shell frame = client.await(() -> titled("wc - "));
        client.await(() -> WindowFixture.controls(frame).stream().anyMatch(c -> c instanceof Tree && ((Tree)c).getItemCount() > 0) ? frame : null);
        final Tree dirs = (Tree)WindowFixture.controls(frame).stream().filter(c -> c instanceof Tree).findFirst().get();
        dirs.setFocus();
        dirs.notifyListeners(SWT.FocusIn, new Event());
        final Event selected = new Event();
        selected.item = dirs.getItem(0);
        dirs.setSelection(dirs.getItem(0));
        dirs.notifyListeners(SWT.Selection, selected);
        pump(client, 1500);
        client.menu(frame, "Modify", "Update");
        WindowFixture.press(client.await(() -> titled("Update")), "Update");
        client.await(() -> WindowFixture.controls(frame).stream().anyMatch(c -> c instanceof Tree && ((Tree)c).getItemCount() > 0
                && ((Tree)c).getItem(0).getText().endsWith("at revision 2")) ? frame : null);
        assertTrue(new File(wc, "a.txt").isFile());
        JobFixture.write(new File(wc, "a.txt"), "one\ntwo\n");
        final Table files = (Table)WindowFixture.controls(frame).stream().filter(c -> c instanceof Table).findFirst().get();
        client.menu(frame, "View", "Refresh");
        client.await(() -> files.getItemCount() > 0 ? files : null);
        client.menu(frame, "Modify", "Commit");
        final Shell commit = client.await(() -> titled("Commit"));
        pump(client, 2000);
        final ExpandBar bar = (ExpandBar)WindowFixture.controls(commit).stream().filter(c -> c instanceof ExpandBar).findFirst().get();
        ((StyledText)WindowFixture.controls((Composite)bar.getItem(1).getControl()).stream().filter(c -> c instanceof StyledText).findFirst().get()).setText("two");
        WindowFixture.press(commit, "OK");
        client.await(() -> new File(location, "db/revs/0/3").isFile() ? wc : null);
        client.menu(frame, "Query", "Log");
        final Shell log = client.await(() -> titled("- Log"));
        // The root at r2 below HEAD r3: the log's first batch ends at r2, and its next one brings r1 while the started
        // svnserve runs (issue 42).
        client.await(() -> WindowFixture.controls(log).stream().anyMatch(c -> c instanceof Tree && ((Tree)c).getItemCount() == 3) ? log : null);
        log.close();
        // A log-in that needs a profile of the job's URL gets one as SvnAuthenticationManager makes it: a later job on
        // that URL starts svnserve as well.
        final RepositoryUrl file = RepositoryUrl.fromUrl(served.getRepository().toUrl().appendPath("a.txt", false));
        final SvnLocation loggedIn = SvnLocationUtil.createLocation(client.settingsManager.getRepositories().getOptions(), file);
        SvnLocationUtil.mergeSettings(loggedIn, served, true);
        client.settingsManager.getRepositories().addProfile(loggedIn);
        client.workspace.getSvnserveManager().stopServer(port, true);
        final Repository later = provider.getSessionRepository();
        assertEquals(3, later.openRepository(file, false).getLatestRevision());
        later.release();
        // Annotate's provider as ContextProvider makes it, and a plug-in commit workflow's clients on the project window
        // (issue 42): what they open is released with the job and the window.
        final Repository annotate = RepositoryProviderFactory.create(client.workspace.getContextProvider().getSession(), file).getSessionRepository();
        assertEquals(3, annotate.openRepository(file, false).getLatestRevision());
        annotate.release();
        final Field appContext = WorkspaceContext.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        final Object window = ((AppContext)appContext.get(client.workspace)).getFrameManager().getNodes().stream()
                .filter(node -> node instanceof ProjectFrame && ((ProjectFrame)node).getShell() == frame).findFirst().get();
        final SvnGetInfo info = new CommitWorkflowServicesImpl(null, (ProjectFrame)window, null, null, null).getClients().getOperationFactory().createGetInfo();
        info.setSingleTarget(SvnTarget.fromURL(file.toUrl()));
        assertEquals(3, info.run().getRevision());
        frame.close();
        // Every job released what it opened: the program's end stops svnserve, and starts none after.
        final Thread end = new Thread(client.workspace.getSvnserveManager()::shutdown);
        end.start();
        client.await(() -> end.isAlive() ? null : end);
        try {
            provider.getSessionRepository().openRepository(served.getRepository(), false);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof OfflineException);
        }
        assertFalse(listening(port));
    }

    @Test
    public void aProfileOfAnotherRepositoryOnAPooledPortIsRefusedEachTime() throws Exception {
        Assume.assumeTrue(new File("/usr/bin/svnserve").canExecute());
        final File temp = Files.createTempDirectory("pooled").toFile();
        // the settings' home, read once per process, is a temporary one here too, whichever test runs first
        System.setProperty("user.home", temp.getPath());
        SVNRepositoryFactory.createLocalRepository(new File(temp, "a"), true, false);
        SVNRepositoryFactory.createLocalRepository(new File(temp, "b"), true, false);
        SVNRepositoryFactoryImpl.setup();
        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        final SvnserveSettings settings = new SvnserveSettings();
        settings.setSvnserveExecutable(new File("/usr/bin/svnserve"));
        final SvnserveProcessManager manager = new SvnserveProcessManager(task -> new Thread(task).start(), new LifecycleHooks());
        manager.acquire(new File(temp, "a"), RepositoryUrl.fromUrl(SVNURL.parseURIEncoded("svn://localhost:" + port + "/")), settings);
        try {
            // A second profile on the same port, for repository b: svnserve at the port serves a, so each request fails.
            for (int i = 0; i < 2; i++) {
                try {
                    manager.acquire(new File(temp, "b"), RepositoryUrl.fromUrl(SVNURL.parseURIEncoded("svn://127.0.0.1:" + port + "/")), settings);
                    fail("request " + i + " locked the server of another repository");
                } catch (OfflineException e) {
                    assertTrue(e.getMessage().contains("different repository"));
                }
            }
        } finally {
            manager.stopServer(port, false);
        }
    }

    private static void pump(WindowFixture client, long ms) throws InterruptedException {
        final long end = System.currentTimeMillis() + ms;
        client.await(() -> System.currentTimeMillis() > end ? client : null);
    }

    private static Shell titled(String text) {
        for (Shell shell : Display.getCurrent().getShells())
            if (shell.isVisible() && shell.getText().contains(text))
                return shell;
        return null;
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Fills the page's visible text fields in order and presses the button. */
    private static void fill(Shell page, String button, String... texts) {
        int n = 0;
        for (Control control : WindowFixture.controls(page)) {
            if (control instanceof Text && control.isVisible() && n < texts.length) {
                ((Text)control).setText(texts[n++]);
                control.notifyListeners(SWT.Modify, new Event());
            }
        }
        WindowFixture.press(page, button);
    }
}
