package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A change filter bound to the source that feeds it: a change passes only while matches() holds
 * for that source and the options allow it.
 */
abstract class FilterBase<T> extends SelectionFilter {
  private final T source;
  private FilterOptions options = FilterOptions.defaultOptions();

  protected FilterBase(@NotNull final T source) {
    this.source = source;
  }

  public final void setOptions(@NotNull final FilterOptions options) {
    this.options = options;
  }

  /**
   * An empty change is rejected unless the options accept empty changes.
   */
  protected boolean accepts(@NotNull final CacheChange change) {
    if (change.getEntries().isEmpty() && !options.isAcceptEmpty()) {
      return false;
    }
    // Beyond the empty check, the result depends on the source alone, not on the change.
    return matches(source);
  }

  protected abstract boolean matches(@NotNull T source);
}
