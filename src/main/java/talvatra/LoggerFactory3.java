package talvatra;

/**
 * Hands out the application's loggers through the factory that the start of the program sets.
 */
public final class LoggerFactory3 {
  /**
   * Volatile, so a factory set at start-up is seen by every thread that asks for a logger later.
   * Until a factory is set, a caching provider serves.
   */
  private static volatile LogSink factory = new CachingLoggerProvider();

  private LoggerFactory3() {
  }

  public static LogSink getFactory() {
    return factory;
  }

  /**
   * Null is refused, so getLogger never has to check the factory.
   */
  public static void setFactory(LogSink newFactory) {
    if (newFactory == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    factory = newFactory;
  }

  public static void register(LogSink newFactory) {
    setFactory(newFactory);
  }

  public static Logger3 getLogger(String category) {
    return factory.getLogger(category);
  }

  public static Logger3 create(String category) {
    return getLogger(category);
  }

  public static Logger3 createLogger(String category) {
    return getLogger(category);
  }
}
