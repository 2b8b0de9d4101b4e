/*
 * Action, created only when the view's cache info is available, that passes both its applicability
 * test and its execution to a TransactionsHandler and registers itself with the view on
 * construction. While the view is busy it is not applicable, whatever the handler says. create
 * returns null otherwise, so callers must check for null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LocalCacheFilter extends BaseAction {
  private final TransactionsHandler filter;

  public static LocalCacheFilter create(TransactionsHandler filter, @NotNull TransactionsView src) {
    if (!src.getCacheInfo().isAvailable()) {
      return null;
    }

    return new LocalCacheFilter(src, filter);
  }

  private LocalCacheFilter(@NotNull TransactionsView src, @NotNull TransactionsHandler filter) {
    super(src);

    this.filter = filter;
    src.addAction(this);
  }

  protected boolean matches(@NotNull TransactionsView src) {
    if (src.isBusy()) {
      return false;
    }
    return filter.canHandle(src);
  }

  protected void accept(@NotNull TransactionsView match) {
    filter.handle(match);
  }

  // BaseAction

  @Override
  protected void execute(Object subject) {
    accept((TransactionsView) subject);
  }

  @Override
  protected boolean isApplicable(Object subject) {
    return matches((TransactionsView) subject);
  }
}
