/*
 * Supplies the text for the single column of the cache-entry table by rendering each row's
 * repository URL through the shared repository label formatter.
 */
package talvatra;

final class CacheEntryLabelProvider extends TextColumn
{
  /**
   * Set once when the class loads; the removal dialog reuses this value as the header of its only
   * table column.
   */
  public static final String title;

  static 
  {
    title = LogCacheMessages.getEntryColumnTitle();
  }

  public CacheEntryLabelProvider()
  {
    super(title);
  }

  public String formatEntry(LogCacheListEntry cacheentry)
  {
    if(cacheentry == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    else
      return RepositoryLabels.INSTANCE.format(cacheentry.getUrl());
  }

  @Override
  public String getText(Object entry)
  {
    return formatEntry((LogCacheListEntry)entry);
  }
}
