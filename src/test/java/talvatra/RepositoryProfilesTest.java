package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Repository profiles and their saved passwords across a restart: the settings are saved as the program saves
 * them when it ends, and loaded as a later start loads them.
 */
public class RepositoryProfilesTest {

    @Test
    public void activeProfilesAndTheirSavedPasswordsLastAndServeTheNextLogIn() throws Exception {
        // A fresh home per run, so no earlier settings or passwords are loaded.
        final File temp = Files.createTempDirectory("profiles").toFile();
        System.setProperty("user.home", temp.getPath());
        final File jar = new File(temp, "talvatra.jar");
        jar.createNewFile();
        // Both properties are set before ProjectDirs is created on the next line.
        System.setProperty("smartboot.classSource", jar.getPath());
        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        FileUtils2.ensureDirectory(projectDirs.getSettingsDir());
        final SettingsManager first = new SettingsManager(projectDirs, new HashSet());
        final RepositoryProfiles profiles = first.getRepositories();
        // Cleared so that only the two profiles added below can be saved.
        profiles.getProfiles().clear();
        // "Save password" without a master password
        first.getPasswords().initPassword("");
        // a log-in that the server accepted, with its password saved
        final SvnServeProfile login = new SvnServeProfile(profiles.getOptions(), "127.0.0.1", "/", Integer.valueOf(3699), "bob");
        login.getPassword().setText("pw123");
        // The password has to be stored for it to survive the restart.
        assertTrue(login.getPassword().store(ExecutionContext.NONE));
        login.setAccepted(true);
        assertTrue(profiles.addProfile(login));
        // a profile made for a URL that never connected
        final SvnLocation unused = SvnLocationUtil.createLocation(profiles.getOptions(), RepositoryUrl.parseDecoded("svn://127.0.0.2/"));
        // Marked removed; after the restart only the accepted log-in is expected back.
        unused.setRemoved(true);
        assertTrue(profiles.addProfile(unused));
        first.save();

        // A second manager on the same directories stands for the next start of the program.
        final SettingsManager later = new SettingsManager(projectDirs, new HashSet());
        final List loaded = later.getRepositories().getProfiles();
        assertEquals(1, loaded.size());
        final SvnServeProfile restored = (SvnServeProfile)loaded.get(0);
        assertEquals("bob", restored.getUsername());
        // The restored profile counts as kept even though only setAccepted was called on it before
        // saving.
        assertTrue(restored.isKept());

        // the next log-in at the server's URL, as SvnAuthenticationManager.getProfile makes it
        final SvnLocation next = SvnLocationUtil.createLocation(later.getRepositories().getOptions(), RepositoryUrl.parseDecoded("svn://127.0.0.1:3699/"));
        // With true, the matching profile's user name and password are copied into next.
        SvnLocationUtil.findDuplicates(next, later.getRepositories(), true);
        assertEquals("bob", ((AuthenticatedRepository)next).getUsername());
        assertEquals("pw123", ((AuthenticatedRepository)next).getPassword().getText());
    }

    @Test
    public void theNextLogInOnAServerTakesTheTunnelOfItsProfileWhichKeepsIt() throws Exception {
        // Purely in memory, with the default password store; nothing is saved.
        final RepositoryProfiles profiles = new RepositoryProfiles(PasswordHolderStore.DEFAULT, new SvnserveSettings());
        final SvnSshProfile known = (SvnSshProfile)SvnLocationUtil.createLocation(profiles.getOptions(), RepositoryUrl.parseDecoded("svn+ssh://host/repo"));
        final TunnelAuthentication tunnel = new TunnelAuthentication();
        final CustomTool used = new CustomTool();
        tunnel.setTunnel(used);
        known.getConnector().setMethod(tunnel);
        profiles.addProfile(known);
        final SvnLocation next = SvnLocationUtil.createLocation(profiles.getOptions(), RepositoryUrl.parseDecoded("svn+ssh://host/repo/trunk"));
        // The URL lies below the known one, so the known profile is the match.
        SvnLocationUtil.findDuplicates(next, profiles, true);
        // The known profile keeps its tunnel, and next takes the very same CustomTool instance.
        assertSame(used, tunnel.getTunnel());
        assertSame(used, ((TunnelAuthentication)((SvnSshProfile)next).getConnector().getMethod()).getTunnel());
    }
}
