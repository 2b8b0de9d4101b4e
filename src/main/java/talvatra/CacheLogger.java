package talvatra;

import java.io.File;

public class CacheLogger {
  private final String prefix;

  public CacheLogger(final File file) {
    this.prefix = "Log Cache " + file.getName() + ": ";
  }

  public Logger3 getLogger(final String subCategory) {
    // For example, sub-category "lock" gives category "logcache.lock", and null gives plain
    // "logcache".
    final Logger3 log = LoggerFactory3.getLogger("logcache" + (subCategory != null ? "." + subCategory : ""));
    return new PrefixedLogger(this, log);
  }

  String prefixMessage(Object o) {
    return this.prefix + String.valueOf(o);
  }
}
