/*
 * HistoryView that also takes a WorkingCopyProject provider, queries and sets the CommitSelection,
 * runs an action with a given item, refreshes, focuses and shows a busy state.
 */
package talvatra;

public interface HistoryPresenter extends HistoryView {

  void setProvider(WorkingCopyProject provider);

  boolean isSelected(CommitSelection item);

  void select(CommitSelection item);

  void refresh();

  void runWith(CommitSelection item, Runnable action);

  void focus();

  void setBusy(boolean visible);
}
