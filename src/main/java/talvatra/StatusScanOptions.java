package talvatra;

/**
 * Immutable options for one scan. The constructor parameter names differ from the fields; the
 * assignment order defines what each flag means.
 */
class StatusScanOptions
{
  private final boolean includeUnversioned;
  private final boolean incremental;
  private final boolean includeExternals;
  private final PropertyFilter columns;

  public StatusScanOptions(final boolean ignores, final boolean fallback, final boolean externals, final PropertyFilter filter)
  {
    // ignores sets includeUnversioned and fallback sets incremental. Callers pass the arguments by
    // position, so these lines fix what each argument means.
    this.includeUnversioned = ignores;
    this.incremental = fallback;
    this.includeExternals = externals;
    this.columns = filter;
  }

  public boolean isIncludeUnversioned() {
    return includeUnversioned;
  }

  public boolean isIncremental() {
    return incremental;
  }

  public boolean isIncludeExternals() {
    return includeExternals;
  }

  public PropertyFilter getColumns() {
    return columns;
  }
}
