package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteMkDir;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.SwtThreads;

/**
 * A profile added in Edit > Preferences and the master password changed there last, and after a restart the saved
 * password serves a log-in once the master password is given; a saved log-in without its password asks for it again, and
 * so does a wrong password on a server that lets anyone read, and a saved password that server now refuses at a commit.
 */
public class MasterPasswordProfilesTest {
    @Test
    public void addedProfileAndChangedMasterPasswordLastAndTheSavedPasswordServesTheNextLogIn() throws Exception {
        final WindowFixture client = new WindowFixture();
        // a repository that takes bob's password, served on loopback
        final File repo = new File(client.temp, "repo");
        assertEquals(0, new ProcessBuilder("svnadmin", "create", repo.getPath()).start().waitFor());
        assertEquals(0, new ProcessBuilder("svn", "mkdir", "-q", "-m", "trunk", repo.toURI().toString().replace("file:/", "file:///") + "/trunk").start().waitFor());
        Files.writeString(new File(repo, "conf/svnserve.conf").toPath(), "[general]\nanon-access = none\nauth-access = write\npassword-db = passwd\n");
        Files.writeString(new File(repo, "conf/passwd").toPath(), "[users]\nbob = pw123\n");
        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        final Process svnserve = new ProcessBuilder("svnserve", "-d", "--foreground", "-r", repo.getPath(), "--listen-host", "127.0.0.1", "--listen-port", String.valueOf(port)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(svnserve::destroy));
        final RepositoryProfiles profiles = client.settingsManager.getRepositories();
        profiles.getProfiles().clear();
        // a log-in whose password was saved under the master password Master1!
        client.settingsManager.getPasswords().initPassword("Master1!");
        final SvnServeProfile login = new SvnServeProfile(profiles.getOptions(), "127.0.0.1", "/", Integer.valueOf(port), "bob");
        login.getPassword().setText("pw123");
        assertTrue(login.getPassword().store(ExecutionContext.NONE));
        login.setAccepted(true);
        login.markKept();
        profiles.addProfile(login);

        // Repositories tab: Add... from the selected profile with another URL; then Change Master Password...
        client.when("Recursive operations", prefs -> {
            ((org.eclipse.swt.widgets.TabFolder)WindowFixture.controls(prefs).stream().filter(c -> c instanceof org.eclipse.swt.widgets.TabFolder).findFirst().get()).setSelection(3);
            final Table table = (Table)WindowFixture.controls(prefs).stream().filter(c -> c instanceof Table && c.isVisible()).findFirst().get();
            table.setSelection(0);
            table.notifyListeners(SWT.Selection, new Event());
            client.when("Edit profile details", editor -> {
                type(editor, "svn://127.0.0.1:" + port + "/trunk", "second");
                // the connection is verified with bob's saved password before the editor closes
                editor.addListener(SWT.Dispose, e -> client.display.asyncExec(() -> {
                    client.when("Change or reset the master password", change -> {
                        type(change, "Master1!", "Master2!", "Master2!");
                        WindowFixture.press(change, "OK");
                        client.when("The master password has been changed.", done -> {
                            WindowFixture.press(done, "OK");
                            WindowFixture.press(prefs, "OK");
                        });
                    });
                    WindowFixture.press(prefs, "Change Master Password...");
                }));
                WindowFixture.press(editor, "OK");
            });
            WindowFixture.press(prefs, "Add...");
        });
        client.menu(client.frame, "Edit", "Preferences");
        client.await(() -> client.shellWith("Edit profile details") == null && profiles.getProfiles().size() == 2 ? "" : null);
        client.settingsManager.save();

        // the next start: the store is locked until the master password is given, once
        final SettingsManager later = new SettingsManager(client.projectDirs, new HashSet());
        final List loaded = later.getRepositories().getProfiles();
        assertEquals(2, loaded.size());
        assertEquals("second", ((SvnLocation)loaded.get(1)).getName());
        assertEquals("/trunk", ((SvnLocation)loaded.get(1)).getPath());
        final Object[] answer = new Object[1];
        final Thread logIn = new Thread(() -> {
            try {
                answer[0] = SvnAuthenticationManager.create(TimeoutSettings.fromSettings(), later.getRepositories(), new SyncFlag(), SwtThreads.getSharedContext().getActiveHandle())
                        .getFirstAuthentication("svn.simple", "realm", SVNURL.parseURIEncoded("svn://127.0.0.1:" + port + "/"));
            } catch (Throwable e) {
                answer[0] = e;
            }
        });
        client.when("Enter the master password", ask -> {
            type(ask, "Master2!");
            WindowFixture.press(ask, "OK");
        });
        logIn.start();
        client.await(() -> answer[0]);
        assertEquals("pw123", ((SVNPasswordAuthentication)answer[0]).getPassword());
        assertEquals("bob", ((SVNPasswordAuthentication)answer[0]).getUserName());

        // a first log-in with a plain URL, answered in the Authentication dialog, sets up bob's profile at the root
        profiles.getProfiles().clear();
        assertEquals("bob", ((SVNPasswordAuthentication)logInWithAPlainUrl(client, profiles, port, "pw123")).getUserName());
        assertTrue(profiles.findExactProfile(RepositoryUrl.parseDecoded("svn://bob@127.0.0.1:" + port + "/")).isAccepted());

        // a later start whose saved log-in kept bob but not his password: a plain URL asks for the password again
        profiles.getProfiles().clear();
        final SvnServeProfile unsaved = new SvnServeProfile(profiles.getOptions(), "127.0.0.1", "/", Integer.valueOf(port), "bob");
        unsaved.setAccepted(true);
        unsaved.markKept();
        profiles.addProfile(unsaved);
        assertEquals("pw123", ((SVNPasswordAuthentication)logInWithAPlainUrl(client, profiles, port, "pw123")).getPassword());

        // a server that lets anyone read: a wrong password is not taken for a log-in, and is asked for again
        profiles.getProfiles().clear();
        Files.writeString(new File(repo, "conf/svnserve.conf").toPath(), "[general]\nanon-access = read\nauth-access = write\npassword-db = passwd\n");
        assertEquals("pw123", ((SVNPasswordAuthentication)logInWithAPlainUrl(client, profiles, port, "wrong", "pw123")).getPassword());

        // bob's password changed on the server: the accepted log-in's password is asked again at the next commit
        Files.writeString(new File(repo, "conf/passwd").toPath(), "[users]\nbob = pw456\n");
        final Object[] committed = new Object[1];
        final Thread commit = new Thread(() -> {
            try {
                final SvnOperationFactory factory = new SvnOperationFactory();
                factory.setAuthenticationManager(SvnAuthenticationManager.create(TimeoutSettings.fromSettings(), profiles, new SyncFlag(), SwtThreads.getSharedContext().getActiveHandle()));
                final SvnRemoteMkDir mkdir = factory.createRemoteMkDir();
                mkdir.setSingleTarget(SvnTarget.fromURL(SVNURL.parseURIEncoded("svn://127.0.0.1:" + port + "/trunk/x")));
                committed[0] = mkdir.run();
            } catch (Throwable e) {
                committed[0] = e;
            }
        });
        client.when("Authentication details", ask -> {
            type(ask, "bob", "pw456");
            WindowFixture.press(ask, "Login");
        });
        commit.start();
        assertEquals(2, ((SVNCommitInfo)client.await(() -> committed[0])).getNewRevision());

        // a password longer than twelve characters is taken whole
        profiles.getProfiles().clear();
        Files.writeString(new File(repo, "conf/passwd").toPath(), "[users]\nbob = correct-horse-battery\n");
        assertEquals("correct-horse-battery", ((SVNPasswordAuthentication)logInWithAPlainUrl(client, profiles, port, "correct-horse-battery")).getPassword());
    }

    /** Asks for the first log-in at the plain URL of trunk and answers each Authentication dialog as bob with the next password. */
    private static Object logInWithAPlainUrl(WindowFixture client, RepositoryProfiles profiles, int port, String... passwords) throws Exception {
        final Object[] answer = new Object[1];
        final Thread logIn = new Thread(() -> {
            try {
                answer[0] = SvnAuthenticationManager.create(TimeoutSettings.fromSettings(), profiles, new SyncFlag(), SwtThreads.getSharedContext().getActiveHandle())
                        .getFirstAuthentication("svn.simple", "realm", SVNURL.parseURIEncoded("svn://127.0.0.1:" + port + "/trunk"));
            } catch (Throwable e) {
                answer[0] = e;
            }
        });
        client.when("Authentication details", new java.util.function.Consumer<Shell>() {
            int asked;
            public void accept(Shell ask) {
                type(ask, "bob", passwords[asked++]);
                if (asked < passwords.length)
                    client.when("Authentication details", this);
                WindowFixture.press(ask, "Login");
            }
        });
        logIn.start();
        return client.await(() -> answer[0]);
    }

    private static void type(Shell shell, String... values) {
        int i = 0;
        for (Control control : WindowFixture.controls(shell))
            if (control instanceof Text && ((Text)control).getEditable() && control.isEnabled() && control.isVisible() && i < values.length)
                ((Text)control).setText(values[i++]);
    }
}
