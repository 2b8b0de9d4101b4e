package talvatra;

/**
 * A view or dialog that reloads what it shows when told to.
 */
public interface Refreshable {
  /**
   * Called to reload what is shown; a dialog may reload rather than close.
   */
  void refresh();
}
