package talvatra;

public interface TableSelectionListener {
  /**
   * Takes no arguments; listeners read the current selection themselves.
   */
  void onSelectionChanged();
}
