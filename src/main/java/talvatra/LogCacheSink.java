package talvatra;

/**
 * Receives the entries of a log while it is read: beginUpdate starts a run for a URL and gives
 * what ends it, addEntry hands over each entry.
 */
interface LogCacheSink {
  ResourceConsumer beginUpdate(UrlRevision url, boolean pendingRefresh);

  /**
   * Entries arrive for a URL whose run beginUpdate has started.
   */
  void addEntry(UrlRevision url, LogEntryItem item);
}
