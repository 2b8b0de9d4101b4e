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
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;

/**
 * Project > Repository Setup, given Debian's svnadmin and svnserve, creates a repository with a user, and a
 * session that opens the auto-start profile's URL has the svnserve process manager serve it on loopback.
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
