/*
 * Finds plugin jars, loads each with its own class loader, and keeps one PluginDescriptor per
 * identifier before initializing the activators with the services object. Jars in the common
 * locations go on a shared URLClassLoader, which becomes the parent of each plugin's loader.
 * Locations come from system properties when those are set. Otherwise they come from fixed plugins
 * folders under the settings directory, the application directory and the app root. The first jar
 * loaded for an identifier wins, so the search order decides which copy of a plugin is used.
 */
package talvatra;

import com.miratra.openapi.IActivator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public final class PluginLoader
{
    public static final Logger3 LOG = LoggerFactory3.getLogger("su.pluginManager");

    /**
     * Separator for the location system properties, for example ";" on Windows and ":" elsewhere.
     */
    private static final String PATH_SEPARATOR = File.pathSeparator;

    /**
     * Maps identifier to PluginDescriptor; an entry is added only after a plugin's activator is
     * created, so a jar that fails earlier does not claim its identifier.
     */
    private final Map pluginsByIdentifier;
    private final PluginHost host;

    public PluginLoader(PluginHost host)
    {
        if (host == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        pluginsByIdentifier = new HashMap();
        this.host = host;
    }

    public void loadPlugins(TalvaTraServicesImpl services, ProjectDirs dirs)
    {
        try
        {
            // Common jars are gathered first because the loader built from them is the parent of
            // every plugin loader created below.
            List commonUrls = collectCommonLocations(dirs);
            ClassLoader classLoader = getClass().getClassLoader();
            // With no common jars, the plugin loaders use this class's own loader as parent,
            // without an extra layer.
            if (commonUrls.size() > 0)
            {
                classLoader = new URLClassLoader((URL[])commonUrls.toArray(new URL[commonUrls.size()]), classLoader);
            }
            String pluginLocations = System.getProperties().getProperty("talvatra.pluginLocations", null);
            // When this property is set, only its entries are searched and the default directories
            // are ignored.
            if (pluginLocations != null) {
                loadPluginLocations(pluginLocations, classLoader);
            } else {
                // Settings plugins are tried before application plugins, so on a duplicate
                // identifier the settings copy is kept.
                File settingsPluginDir = new File(dirs.getSettingsDir(), "plugins");
                loadPluginsFrom(settingsPluginDir, classLoader);
                File applicationDir = getApplicationDir();
                File applicationPluginDir = new File(applicationDir, "plugins");
                loadPluginsFrom(applicationPluginDir, classLoader);
                if (Platform2.isMacOs()) {
                    File macPluginDir = new File(dirs.getAppRoot(), "Java/plugins");
                    loadPluginsFrom(macPluginDir, classLoader);
                }
                else
                {
                    File appRootPluginDir = new File(dirs.getAppRoot(), "plugins");
                    // An app-root folder equal to the application folder is skipped, which avoids
                    // loading the same jars twice and logging duplicate warnings.
                    if (!applicationPluginDir.equals(appRootPluginDir)) {
                        loadPluginsFrom(appRootPluginDir, classLoader);
                    }
                }
            }
            // Activators run only after every location has been scanned.
            initializePlugins(services);
        }
        catch (Exception exception)
        {
            // Any Exception escaping the steps above is logged and ends the rest, including
            // initializePlugins.
            LOG.error(exception);
        }
    }

    private File getApplicationDir()
    {
        // The application directory is the parent of this class's code location, for example the
        // folder holding its jar.
        return Diagnostics.checkNotNull(ClassUtils.getClassLocation(getClass())).getParentFile();
    }

    private List collectCommonLocations(ProjectDirs projectDirs) {
        ArrayList urls = new ArrayList();
        // Each entry of this property names a directory whose jars are added, not a jar itself.
        String commonLocations = System.getProperties().getProperty("talvatra.pluginCommonLocations", null);
        if (commonLocations != null) {
            for (Iterator iterator = splitPathList(commonLocations).iterator(); iterator.hasNext();) {
                String location = (String) iterator.next();
                addCommonLocation(new File(location), urls);
            }

        } else {
            File settingsCommonDir = new File(projectDirs.getSettingsDir(), "plugins/common");
            addCommonLocation(settingsCommonDir, urls);
            File applicationDir = getApplicationDir();
            File applicationCommonDir = new File(applicationDir, "plugins/common");
            File libCommonDir = new File(projectDirs.getAppRoot(), "lib/plugins/common");
            addCommonLocation(applicationCommonDir, urls);
            // The lib/plugins/common folder is added only when it differs from the application
            // one, so no jar is put on the class path twice.
            if (!applicationCommonDir.equals(libCommonDir)) {
                addCommonLocation(libCommonDir, urls);
            }
        }
        return urls;
    }

    private void loadPluginLocations(String pluginLocations, ClassLoader classLoader) {
        for (Iterator iterator = splitPathList(pluginLocations).iterator(); iterator.hasNext();) {
            String location = (String) iterator.next();
            // a trailing "/*.jar" stands for all jars in that directory
            if (location.endsWith("/*.jar")) {
                loadPluginsFrom(new File(location.substring(0, location.length() - "/*.jar".length())), classLoader);
            } else {
                // Any other entry is loaded as a single jar file, whatever its extension.
                loadPluginSafely(new File(location), classLoader);
            }
        }
    }

    /**
     * Splits on the platform separator, turns backslashes into slashes and trims spaces.
     * StringTokenizer skips empty tokens, so "a.jar;;b.jar" on Windows yields two entries, but a
     * token of only spaces ends up as an empty string.
     */
    private List splitPathList(String s) {
        List result = new ArrayList();
        for (StringTokenizer tokenizer = new StringTokenizer(s, PATH_SEPARATOR); tokenizer.hasMoreTokens(); ) {
            String part = tokenizer.nextToken();
            part = part.replace('\\', '/').trim();
            result.add(part);
        }
        return result;
    }

    private void loadPluginsFrom(File file, ClassLoader classLoader) {
        // A missing or non-directory location is logged at info level and skipped, not treated as
        // an error.
        if (!file.isDirectory()) {
            LOG.info((new StringBuilder()).append("Ignored plugin location ").append(file.getAbsolutePath()).toString());
            return;
        }
        for (Iterator iterator = FileUtils2.listChildren(file).iterator(); iterator.hasNext();) {
            File child = (File) iterator.next();
            // The suffix match is case-sensitive, so "X.JAR" is ignored.
            if (child.getName().endsWith(".jar") && child.isFile()) {
                loadPluginSafely(child, classLoader);
            }
        }

    }

    private void initializePlugins(TalvaTraServicesImpl talvaTraServicesImpl) {
        // Values come in HashMap order, so activators are initialized in no defined order.
        for (Iterator iterator = pluginsByIdentifier.values().iterator(); iterator.hasNext();) {
            PluginDescriptor pluginDescriptor = (PluginDescriptor) iterator.next();
            // The enabled flag is read from the host's settings, not from the descriptor, so when
            // it is false no plugin is initialized.
            if (!host.getSettings().isEnabled()) {
                continue;
            }
            try {
                pluginDescriptor.getActivator().initialize(talvaTraServicesImpl);
            } catch (Throwable throwable) {
                LOG.warn((new StringBuilder()).append("Initialization of plugin '").append(pluginDescriptor.getIdentifier()).append("' failed.").toString(), throwable);
            }
        }

    }

    private void addCommonLocation(File directory, List urls) {
        if (!directory.isDirectory()) {
            LOG.info((new StringBuilder()).append("Ignored common location ").append(directory.getAbsolutePath()).toString());
            return;
        }
        for (Iterator iterator = FileUtils2.listChildren(directory).iterator(); iterator.hasNext();) {
            File child = (File) iterator.next();
            // Only regular files ending in ".jar" are added; the log line names the directory once
            // per added jar.
            if (child.getName().endsWith(".jar") && child.isFile()) {
                URL url;
                try {
                    url = child.toURI().toURL();
                } catch (MalformedURLException malformedURLException) {
                    LOG.info((new StringBuilder()).append("Could not convert ").append(child).append(" to URL").toString(), malformedURLException);
                    continue;
                }
                LOG.info((new StringBuilder()).append("Adding plug-in common location ").append(directory).toString());
                urls.add(url);
            }
        }

    }

    /**
     * Only PluginException is caught here, logged with its cause when present; other exceptions
     * reach the catch in loadPlugins and end the whole scan.
     */
    private void loadPluginSafely(File file, ClassLoader classLoader) {
        try {
            loadPluginFile(file, classLoader);
            LOG.info((new StringBuilder()).append("Plugin ").append(file.getAbsolutePath()).append(" loaded.").toString());
        } catch (PluginException pluginException) {
            Throwable throwable = pluginException.getCause();
            if (throwable != null) {
                LOG.warn((new StringBuilder()).append("Could not load plugin ").append(file.getAbsolutePath()).append(": ").append(pluginException.getMessage()).toString(), throwable);
            } else {
                LOG.warn((new StringBuilder()).append("Could not load plugin ").append(file.getAbsolutePath()).append(": ").append(pluginException.getMessage()).toString());
            }
        }
    }

    private void loadPluginFile(File file, ClassLoader classLoader)
            throws PluginException
    {
        URL url;
        try
        {
            url = file.toURI().toURL();
        }
        catch (MalformedURLException malformedURLException)
        {
            throw new AssertionFailure(malformedURLException);
        }
        // Each jar gets its own PluginClassLoader, with the shared loader as parent.
        ClassLoader pluginClassLoader = new PluginClassLoader(url, classLoader);
        PluginDescriptor pluginDescriptor = readPluginDescriptor(pluginClassLoader, file);
        String identifier = pluginDescriptor.getIdentifier();
        if (identifier == null) {
            throw new PluginException("No plugin identifer defined in plugin.properties");
        }
        // The duplicate check comes before the activator checks, so a second jar with a known
        // identifier is skipped with a warning even if it is otherwise broken.
        if (pluginsByIdentifier.containsKey(identifier))
        {
            LOG.warn((new StringBuilder()).append("Skipping plugin ").append(pluginDescriptor).append(", because another plugin with the identifier is already loaded").append(" (").append(pluginsByIdentifier.get(identifier)).append(")").toString());
            return;
        }
        String activatorClassName = pluginDescriptor.getActivatorClass();
        if (activatorClassName == null) {
            throw new PluginException("No plugin activator class name defined in plugin.properties");
        }
        String jreVersionError = pluginDescriptor.checkJreVersion(PlatformInfo.getJavaVersion());
        // A non-null result is logged as a warning and the jar is skipped without throwing.
        if (jreVersionError != null) {
            LOG.warn(jreVersionError);
            return;
        }
        // A failed API version check also skips the jar without throwing; checkApiVersion receives
        // LOG, so any message is left to it.
        if (!pluginDescriptor.checkApiVersion("6.6", "0.0.3", LOG))
        {
            return;
        }
        Class activatorClass;
        try
        {
            // ClassNotFoundException gets its own message, while any other Throwable, such as a
            // linkage error, is wrapped as the cause.
            activatorClass = pluginClassLoader.loadClass(activatorClassName);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" could not be loaded, because class '").append(activatorClassName).append("' has not been found.").toString());
        }
        catch (Throwable throwable)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" could not be loaded").toString(), throwable);
        }
        IActivator activator;
        try
        {
            // Each failure of the cast or the no-argument construction is mapped to a
            // PluginException with its own message, which loadPluginSafely then logs.
            activator = (IActivator)activatorClass.newInstance();
        }
        catch (ClassCastException classCastException)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" must be a subclass of ").append(IActivator.class.getName()).toString());
        }
        catch (InstantiationException instantiationException)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" has no parameter-less constructor").toString());
        }
        catch (IllegalAccessException illegalAccessException)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(": class or constructor is not accessible").toString());
        }
        catch (ExceptionInInitializerError exceptioninitializererror)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(": exception in initializer").toString(), exceptioninitializererror);
        }
        catch (RuntimeException runtimeException)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" could not be instantiated").toString(), runtimeException);
        }
        catch (LinkageError linkageError)
        {
            throw new PluginException((new StringBuilder()).append(activatorClassName).append(" could not be instantiated").toString(), linkageError);
        }
        LOG.debug((new StringBuilder()).append("Plugin ").append(identifier).append(" (").append(file).append("): ").append("successfully created activator instance ").append(activatorClassName).toString());
        // Registration comes last, so only jars with a working activator enter the map.
        pluginDescriptor.setActivator(activator);
        pluginsByIdentifier.put(identifier, pluginDescriptor);
    }

    private PluginDescriptor readPluginDescriptor(ClassLoader classLoader, File jarFile)
            throws PluginException
    {
        Properties properties = new Properties();
        // The file is looked up as a resource through the plugin's loader, not by opening the jar
        // directly.
        URL url = classLoader.getResource("plugin.properties");
        if (url == null) {
            throw new PluginException("plugin.properties could not be found");
        }
        try {
            InputStream inputStream = url.openStream();
            try
            {
                properties.load(inputStream);
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (IOException ioexception)
        {
            // A read failure is logged and not rethrown, so the descriptor is built from whatever
            // was loaded, possibly nothing.
            LOG.error((new StringBuilder()).append("Failed to read ").append(url.toString()).toString(), ioexception);
        }
        Map map = new HashMap();
        for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext();)
        {
            Object key = iterator.next();
            // Only String keys with a non-null String value are copied, giving PluginDescriptor a
            // plain name-to-value map.
            if (!(key instanceof String))
            {
                continue;
            }
            String name = (String)key;
            String value = properties.getProperty(name);
            if (value == null)
            {
                continue;
            }
            map.put(name, value);
        }

        return new PluginDescriptor(map, jarFile);
    }
}
