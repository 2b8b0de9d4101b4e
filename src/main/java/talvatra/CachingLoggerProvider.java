/*
 * Hands out one NamedLogger per category, creating it on the first request and caching it in a
 * HashMap so that later calls for that category return the same instance.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public class CachingLoggerProvider implements LogSink {
  private final Map loggers;
  public CachingLoggerProvider() {
    loggers = new HashMap();
  }

  public Logger3 getLogger(String category) {
    Logger3 logger = (Logger3) loggers.get(category);
    if (logger == null) {
      logger = new NamedLogger(category);
      loggers.put(category, logger);
    }
    return logger;
  }
}
