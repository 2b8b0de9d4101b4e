/*
 * Configures log4j from a properties or XML file and then hands out Logger3 wrappers, one per
 * category, cached in a map. The static factories configure log4j before calling the private
 * constructor, so the root wrapper created there and its startup message already use the loaded
 * settings. A null or empty category maps to log4j's root logger.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jLoggerFactory implements LogSink {
  private final Map loggers;
  private final long startTime;
  private Logger internalLogger;
  public static Log4jLoggerFactory fromProperties(File propertiesFile) {
    if (propertiesFile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    PropertyConfigurator.configure(propertiesFile.getAbsolutePath());
    return new Log4jLoggerFactory();
  }
  public static Log4jLoggerFactory fromXml(File xmlFile) {
    if (xmlFile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    DOMConfigurator.configure(xmlFile.getAbsolutePath());
    return new Log4jLoggerFactory();
  }
  private Log4jLoggerFactory() {
    loggers = new HashMap();
    // The map must exist before this call because getLogger reads it. The call also caches the
    // root wrapper.
    Logger3 logger = getLogger("");

    logger.info("Log4J logger created.");
    startTime = System.currentTimeMillis();
  }
  public Logger3 getLogger(String category) {
    if (category == null) {
      // Null is folded into "" so it shares the root logger's cache entry.
      category = "";
    }
    Logger3 logger = (Logger3) loggers.get(category);
    if (logger == null) {
      logger = createLogger(category);
      loggers.put(category, logger);
    }
    return logger;
  }
  /**
   * Milliseconds from System.currentTimeMillis, taken at construction after the startup message
   * was logged.
   */
  public long getStartTime() {
    return startTime;
  }
  private Logger3 createLogger(String category) {
    Logger logger = category.length() > 0 ? Logger.getLogger(category) : Logger.getRootLogger();
    // Checking first avoids building the message when internal debugging is off.
    if (getInternalLogger().isDebugEnabled()) {
      getInternalLogger().debug("Category '" + category + "' : " + logger.getEffectiveLevel());
    }
    return new Log4jLogger(logger);
  }
  private Logger getInternalLogger() {
    // Created lazily. The constructor's getLogger("") call reaches createLogger, so this field is
    // set during construction.
    if (internalLogger == null) {
      internalLogger = Logger.getLogger("q.log4j");
    }
    return internalLogger;
  }
}
