package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import com.miratra.app.gui.SwtThreads;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.TalvaTraServices;
import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

public class PluginTest {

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

    @Test
    public void aPluginsActionShowsInTheMenuItAsksFor() throws Exception {
        final File temp = Files.createTempDirectory("plugins").toFile();
        System.setProperty("user.home", temp.getPath());
        // The program's root is the folder of its jar.
        new File(temp, "talvatra.jar").createNewFile();
        System.setProperty("smartboot.classSource", new File(temp, "talvatra.jar").getPath());
        final File jar = new File(temp, "plugin.jar");
        final JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new ZipEntry("plugin.properties"));
        out.write(("identifier=test\nactivatorClass=" + Activator.class.getName() + "\napiVersion=6.6\n").getBytes("UTF-8"));
        out.close();
        System.setProperty("talvatra.pluginLocations", jar.getPath());
        final ProjectDirs projectDirs = ProjectDirs.create(AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir());
        final SettingsManager settings = new SettingsManager(projectDirs, new HashSet());
        final TalvaTraServicesImpl services = new TalvaTraServicesImpl(projectDirs, settings.getSettings(), settings.getTagBranchLayouts(), new FactoryRegistry());

        // As AppContext joins them: plug-ins load with the workspace's services, then the window's menus are made.
        new PluginLoader(() -> () -> true).loadPlugins(services, projectDirs);
        assertEquals(1, services.getProjectActionProviders().size());
        final Display display = SwtThreads.createDisplay("talvatra");
        final ActionMenuFactory menus = new ServiceContainer(services).getActionMenuFactory();
        final ActionKey key = ActionKey.of("plugin-list-selected");
        assertEquals("List Selected", menus.getActionRegistry().getItem(key).getMenuText());
        boolean shown = false;
        for (Iterator it = menus.getMenuBar().getItems().iterator(); it.hasNext(); ) {
            final MenuBuilder menu = (MenuBuilder) it.next();
            shown |= "Query".equals(menu.getName()) && key.equals(menu.getItem(menu.getLastIndex()));
        }
        assertTrue(shown);
        display.dispose();
    }
}
