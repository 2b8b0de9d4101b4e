package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The transactions output as its actions see it: the selected entries and roots, the running
 * session, and the queue that jobs started from it run on.
 */
public interface TransactionsView {
  @NotNull
  DatedLicense getCacheInfo();

  void addAction(@NotNull Action action);

  void addListener(@NotNull StopCallback listener);

  boolean isBusy();

  /**
   * Null when no session is running.
   */
  @Nullable
  OutputSession getActiveSession();

  /**
   * Null when nothing is selected.
   */
  @Nullable
  ChangeMessage getSelectedEntry();

  @NotNull
  List getSelectedEntries(boolean recursive);

  /**
   * Null when no root is selected.
   */
  @Nullable
  TransactionRoot getSelectedRoot();

  @NotNull
  ProviderHolder getContext();

  @NotNull
  RequestHandler getJobQueue();

  @NotNull
  LayoutProvider getViewState();
}
