package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selected rows of a table, enabled while some row is selected.
 */
abstract class TableSelectionAction extends Action
{
  protected final TableSelectionTracker tracker;

  protected TableSelectionAction(@NotNull TableSelectionTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  protected boolean isEnabled() {
    // Reads the tracker's current selection on every call.
    return !tracker.getSelection().isEmpty();
  }
}
