/*
 * Creator registered under "LogCache" that returns a new LogCacheStore on each create call.
 */
package talvatra;

class LogCacheFactory
    implements NodeCreator
{
  final LogCacheProvider owner;

  LogCacheFactory(LogCacheProvider logCacheProvider)
  {
    owner = logCacheProvider;
  }

  public Visitor create()
  {
    return new LogCacheStore();
  }
}
