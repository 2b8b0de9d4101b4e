package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Project > Repository Setup, given Debian's svnadmin and svnserve, creates a repository with a user, and the
 * svnserve process manager serves it on loopback for a check-out.
 */
public class SvnServeSetupTest {
    @Test
    public void theWizardCreatesARepositoryThatSvnserveServes() throws Exception {
        Assume.assumeTrue(new File("/usr/bin/svnadmin").canExecute() && new File("/usr/bin/svnserve").canExecute());
        final WindowFixture client = new WindowFixture();
        final File location = new File(client.temp, "served");
        client.when("SVN Binaries", page -> next(page, "/usr/bin/svnadmin", "/usr/bin/svnserve"));
        client.when("New Repository Location", page -> next(page, location.getPath()));
        client.when("User name", page -> next(page, "alice", "secret"));
        client.when("Authenticated write access", page -> WindowFixture.press(page, "Finish"));
        client.menu(client.frame, "Project", "Repository Setup");
        final SvnServeProfile profile = client.await(() -> {
            for (Object each : client.settingsManager.getRepositories().getProfiles())
                if (each instanceof SvnServeProfile && ((SvnServeProfile)each).getSvnserveSettings().isAutoStart())
                    return (SvnServeProfile)each;
            return null;
        });
        assertEquals(location.getAbsoluteFile(), profile.getSvnserveSettings().getRepositoryDirectory().getAbsoluteFile());
        assertTrue(JobFixture.read(new File(location, "conf/passwd")).contains("alice = secret"));

        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        SVNRepositoryFactoryImpl.setup();
        final RepositoryUrl url = RepositoryUrl.parseDecoded("svn://127.0.0.1:" + port + "/");
        final SvnserveProcessManager manager = client.workspace.getSvnserveManager();
        manager.acquire(profile.getSvnserveSettings().getRepositoryDirectory(), url, client.settingsManager.getSettings().getSvnserveSettings());
        try {
            final File wc = new File(client.temp, "wc");
            SVNClientManager.newInstance().getUpdateClient().doCheckout(url.toUrl(), wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
            assertTrue(new File(wc, ".svn").isDirectory());
        } finally {
            manager.release(port);
            manager.stopServer(port, true);
        }
    }

    /** Fills the page's visible text fields in order and goes on. */
    private static void next(Shell page, String... texts) {
        int n = 0;
        for (Control control : WindowFixture.controls(page)) {
            if (control instanceof Text && control.isVisible() && n < texts.length) {
                ((Text)control).setText(texts[n++]);
                control.notifyListeners(SWT.Modify, new Event());
            }
        }
        WindowFixture.press(page, "Next >");
    }
}
