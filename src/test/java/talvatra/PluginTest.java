package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNEvent;

import com.miratra.app.gui.SwtThreads;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.TalvaTraServices;
import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

public class PluginTest {
    /**
     * One display for the whole class, made before any test.
     */
    private static Display display;

    @BeforeClass
    public static void createDisplay() {
        display = SwtThreads.createDisplay("talvatra");
    }

    /** The plug-in's activator: it asks for its action in the Query menu. */
    public static final class Activator implements IActivator, IActionProvider {
        public void initialize(TalvaTraServices services) {
            services.addProjectActionProvider(this);
        }

        public void createActions(ActionRegisterService service) {
        }

        public void modifyMenuBar(MenuContainer menuBar) {
            for (Iterator it = menuBar.getItems().iterator(); it.hasNext(); ) {
                final MenuStructure menu = (MenuStructure) it.next();
                if ("Query".equals(menu.getMenuName()))
                    menu.addAction(menu.getItemCount(), "plugin-list-selected", null, "List Selected", null, false, false);
            }
        }
    }

    /** A plug-in whose activator can't be made. */
    public static final class BrokenActivator implements IActivator {
        public BrokenActivator() {
            // Constructing throws, so the loader can't make this activator.
            throw new IllegalStateException("broken");
        }

        public void initialize(TalvaTraServices services) {
        }
    }

    @Test
    public void aPluginsActionShowsInTheMenuItAsksFor() throws Exception {
        final File temp = Files.createTempDirectory("plugins").toFile();
        // Both properties are set before ProjectDirs and SettingsManager are made below.
        System.setProperty("user.home", temp.getPath());
        // The program's root is the folder of its jar.
        new File(temp, "talvatra.jar").createNewFile();
        System.setProperty("smartboot.classSource", new File(temp, "talvatra.jar").getPath());
        final File jar = new File(temp, "plugin.jar");
        final JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new ZipEntry("plugin.properties"));
        // A plug-in jar holds only plugin.properties: identifier, activator class and API version.
        out.write(("identifier=test\nactivatorClass=" + Activator.class.getName() + "\napiVersion=6.6\n").getBytes("UTF-8"));
        out.close();
        // A jar whose activator throws comes first; the loading goes on to the next one.
        final File broken = new File(temp, "broken.jar");
        final JarOutputStream brokenOut = new JarOutputStream(new FileOutputStream(broken));
        brokenOut.putNextEntry(new ZipEntry("plugin.properties"));
        brokenOut.write(("identifier=broken\nactivatorClass=" + BrokenActivator.class.getName() + "\napiVersion=6.6\n").getBytes("UTF-8"));
        brokenOut.close();
        // The broken jar comes first in the path-separated list, so loading must go past its
        // failure.
        System.setProperty("talvatra.pluginLocations", broken.getPath() + File.pathSeparator + jar.getPath());
        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        final SettingsManager settings = new SettingsManager(projectDirs, new HashSet());
        final TalvaTraServicesImpl services = new TalvaTraServicesImpl(projectDirs, settings.getSettings(), settings.getTagBranchLayouts(), new FactoryRegistry());

        // As AppContext joins them: plug-ins load with the workspace's services, then the window's menus are made.
        new PluginLoader(() -> () -> true).loadPlugins(services, projectDirs);
        // Exactly one provider: the broken plug-in added none.
        assertEquals(1, services.getProjectActionProviders().size());
        final ActionMenuFactory menus = new ServiceContainer(services).getActionMenuFactory();
        final ActionKey key = ActionKey.of("plugin-list-selected");
        assertEquals("List Selected", menus.getActionRegistry().getItem(key).getMenuText());
        boolean shown = false;
        for (Iterator it = menus.getMenuBar().getItems().iterator(); it.hasNext(); ) {
            final MenuBuilder menu = (MenuBuilder) it.next();
            // Shown only when the Query menu's last item is the plug-in's action.
            shown |= "Query".equals(menu.getName()) && key.equals(menu.getItem(menu.getLastIndex()));
        }
        assertTrue(shown);
    }

    /** As ItemTreeDialog joins them: the commit runs with the pre and post commands of the plug-in's workflow. */
    @Test
    public void aPluginsCommitPostCommandGetsTheCommittedPaths() throws Exception {
        final JobFixture f = new JobFixture();
        JobFixture.write(f.file("a.txt"), "two\n");
        final Set[] collected = new Set[1];
        // The collector hands the commit sets to the callback, which keeps them in collected.
        f.run(new CommitCollector(Collections.singletonList(f.location(f.wc)), Collections.emptySet(), false,
                (committables, affectsRoot) -> collected[0] = committables, Depth.INFINITY, false, true, false, false,
                false, false, false, null, f.getWorkingCopy(), RepositoryLocationComparator.INSTANCE, f));
        ((CommitContext) collected[0].iterator().next()).setMessage("second");
        final Map handed = new HashMap();
        // No configuration phase and no packet phases; the pre command passes packets through, and
        // the post command keeps the results keyed by Path.
        final CommitWorkflow session = new CommitWorkflowWrapper(new ICommitWorkflow() {
            public ICommitConfigurationPhase getConfigurationPhase() { return null; }
            public List getPacketPhases() { return Collections.emptyList(); }
            public Set prepareForPacketPhases(Set packets) { return packets; }
            public ICommitPreCommandPhase getPreCommandPhase() { return (packets, clients) -> packets; }
            public ICommitPostCommandPhase getPostCommandPhase() { return (results, clients) -> handed.putAll(results); }
        }, new CommitConverters());
        final CommitOptions options = new SettingsWrapper(new CommitSettings(), new CommitPreferences(), new FactoryRegistry());
        // The fixture's HEAD is 2, so this commit is revision 3.
        assertEquals("Committed revision 3", f.run(new CommitExecutor(collected[0], f.getWorkingCopy(), false, options, session.getFilter(), session.getProcessor())));
        // Only a.txt changed, so it is the only committed path handed to the plug-in.
        assertEquals(Collections.singleton("a.txt"), byRelativePath(handed).keySet());
    }

    /** As UpdateAction joins them: the plug-in's update workflow wraps the updater the update runs with. */
    @Test
    public void aPluginsUpdatePostCommandGetsTheUpdatedPathsWithTheirRevision() throws Exception {
        final JobFixture f = new JobFixture();
        final File other = f.checkOut("other", SVNDepth.INFINITY);
        JobFixture.write(new File(other, "a.txt"), "two\n");
        f.commit(other);
        final Map handed = new HashMap();
        // The plug-in keeps the wrapped workflow's pre command and records what the post command
        // is given.
        final IUpdateWorkflowFactory plugin = (workflow, services) -> new IUpdateWorkflow() {
            public Set preCommand(Set entries, SvnClients clients) { return workflow.preCommand(entries, clients); }
            public void postCommand(Map pathToRevision, SvnClients clients) { handed.putAll(pathToRevision); }
        };
        f.run(new UpdateCommand(Collections.singletonList(new UpdateTarget(f.location(f.wc), Depth.INFINITY)),
                UpdateOptions.createUpdateOptions(true), (location, depth, revision, toNormal) -> {}, f.getWorkingCopy(),
                UpdateWorkflowProvider.create(Collections.singletonList(plugin)).create(f)));
        // The commit from the other checkout was revision 3, and the update brings a.txt to it.
        assertEquals(3, ((SVNEvent) byRelativePath(handed).get("a.txt")).getRevision());
    }

    /**
     * Keys become relative path strings so the tests can compare plain names.
     */
    private static Map byRelativePath(Map handed) {
        final Map paths = new HashMap();
        for (Iterator it = handed.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) it.next();
            paths.put(((Path) entry.getKey()).getRelativePath(), entry.getValue());
        }
        return paths;
    }
}
