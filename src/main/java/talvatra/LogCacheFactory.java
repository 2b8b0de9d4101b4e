package talvatra;

/**
 * Creator handed to the registry; every call returns a new, empty LogCacheStore.
 */
class LogCacheFactory
    implements NodeCreator
{
  final LogCacheProvider owner;

  LogCacheFactory(LogCacheProvider logcacheprovider)
  {
    owner = logcacheprovider;
  }

  public Visitor create()
  {
    return new LogCacheStore();
  }
}
