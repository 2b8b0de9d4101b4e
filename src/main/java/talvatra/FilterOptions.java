package talvatra;

/**
 * Options of a change filter: whether a change that holds no entries passes the filter's base
 * check.
 */
public final class FilterOptions {
  private final boolean acceptEmpty;

  /**
   * Only defaultOptions creates instances, so acceptEmpty is always false here.
   */
  private FilterOptions(boolean acceptEmpty) {
    this.acceptEmpty = acceptEmpty;
  }

  /**
   * Empty changes are rejected.
   */
  public static FilterOptions defaultOptions() {
    return new FilterOptions(false);
  }

  public boolean isAcceptEmpty() {
    return acceptEmpty;
  }
}
