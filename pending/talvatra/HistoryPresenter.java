package talvatra;

/**
 * History view that also handles selection, refresh and the busy state.
 */
public interface HistoryPresenter extends HistoryView {

  void setProvider(Project2 provider);

  boolean isSelected(HistoryItem item);

  void select(HistoryItem item);

  void refresh();

  void runWith(HistoryItem item, Runnable action);

  void focus();

  void setBusy(boolean visible);
}
