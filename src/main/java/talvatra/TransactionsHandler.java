package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Does something with the selection of the transactions output, when it can.
 */
public interface TransactionsHandler {
  /**
   * handle is for use only after canHandle returned true for the same view.
   */
  boolean canHandle(@NotNull TransactionsView view);

  void handle(@NotNull TransactionsView view);
}
