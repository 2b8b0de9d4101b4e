package talvatra;

import org.jetbrains.annotations.NotNull;

class LogCacheTypeLabels extends TextColumn {
  public LogCacheTypeLabels() {
    super(LogCacheStrings.logSourceColumnTitle());
  }

  public String describeType(@NotNull LogCacheListEntry entry) {
    // An entry with cached info is served from the local log cache. Otherwise its logs go directly
    // to the repository.
    return entry.getCachedInfo() != null
      ? "Local Log Cache"
      : "Direct Logs onto Repository";
  }

  // TextColumn

  @Override
  public String getText(Object element) {
    // Every element shown by this provider must be a LogCacheListEntry, otherwise the cast fails.
    return describeType((LogCacheListEntry) element);
  }
}
