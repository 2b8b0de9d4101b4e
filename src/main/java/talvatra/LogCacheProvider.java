/*
 * Registry that, on construction, maps the "LogCache" name to LogCacheStore, with instances
 * created by LogCacheFactory.
 */
package talvatra;

final class LogCacheProvider extends DefaultRegistry
{

  public LogCacheProvider()
  {
    registerClassCreator("LogCache", LogCacheStore.class, new LogCacheFactory(this));
  }
}
