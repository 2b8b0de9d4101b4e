/*
 * Entry point of the status cache server. run binds the command port first and exits with a
 * message if another instance holds it. It then sets up logging in the cache home, loads the
 * cache-root preferences and starts the CommandServer with a file monitor. A JVM shutdown hook
 * logs the shutdown, and an alive-checker thread starts only when its logger has debug enabled.
 */
package talvatra;

import com.miratra.q.core.log.util.AssertionsLogger;
import com.miratra.q.core.log.util.QGlobalExceptionHandler;
import com.miratra.sc.filemonitor.FileMonitor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

public final class StatusCacheMain {
    public static void main(String[] args) throws IOException {
        new StatusCacheMain().run(args);
    }

    public StatusCacheMain() {
    }

    public void run(String[] args) throws IOException {
        SystemProperties.setPropertyPrefix("statuscache");

        CacheHome options = CacheHome.create();
        // Passes true unless legacy mode is on, and true also publishes the port in the default
        // cache home.
        ServerSocket serverSocket = CommandServer.bind(options, (ControlNames.isLegacy() ? false : true));

        // Binding happens before logging is set up, so this message goes to standard output.
        if (serverSocket == null) {
            System.out.println("Another instance is already running.");
            return;
        }

        File home = options.getHomeDir();
        initLogging(home);

        final StatusDirectoryScanner scanner = new SvnDirectoryScanner();
        final CachePreferences preferences = CachePreferences.load(home);

        LoggerFactory3.getLogger("statuscache.system").info("Cache roots are " + preferences.getCacheRoots());

        final MonitorListener listener = new MonitorListener();
        final CommandServer server = new CommandServer(serverSocket, home, preferences, scanner, FileMonitor.create(null, listener), options);
        server.start();

        Runtime.getRuntime().addShutdownHook(new ShutdownHookThread(this, "Shutdown notification"));
        final Logger3 aliveLogger = LoggerFactory3.getLogger("statuscache.alive-checker");
        if (aliveLogger.isDebugEnabled()) {
            aliveLogger.info("Alive-checker installed.");
            new AliveCheckerThread(this, "Alive-checker", aliveLogger, server).start();
        }
    }

    private void initLogging(final File home) {
        // On the first run, the log4j configuration bundled in the jar is copied into the home,
        // and later runs read that copy.
        final File log4jXml = new File(home, "log4j.xml");
        if (!log4jXml.isFile()) {
            log4jXml.getParentFile().mkdirs();
            FileUtils2.copyUrlToFile(ClassUtils.getJarResourceUrl(getClass(), "/statuscache.log4j.xml"), log4jXml);
        }

        LoggerFactory3.setFactory(Log4jLoggerFactory.fromXml(log4jXml));

        final Logger3 logger = LoggerFactory3.getLogger("statuscache.system");
        if (ControlNames.isLegacy()) {
            LogHelper.log((String) null, logger, LogLevel.INFO);
            logger.info("Status Cache version is 1");
        }
        else {
            logger.info("STATUS CACHE STARTED at " + new Date());
        }

        logger.info("Build number is " + readBuildProperty("talvatra.revisions", "talvatra"));
        QGlobalExceptionHandler.install();
        Diagnostics.setLogger(new AssertionsLogger());
    }

    /**
     * Returns "?" when the resource is absent or unreadable and "" when the key is missing, so the
     * logged build number shows which case occurred.
     */
    private static String readBuildProperty(final String resource, final String key) {
        try {
            final URL url = ClassUtils.getJarResourceUrl(StatusCacheMain.class, "/" + resource);
            if (url == null) {
                return "?";
            }

            final Properties properties = new Properties();
            final InputStream stream = url.openStream();
            try {
                properties.load(stream);
            }
            finally {
                stream.close();
            }

            final String value = properties.getProperty(key);
            return value != null ? value : "";
        }
        catch (IOException exception) {
            return "?";
        }
    }
}
