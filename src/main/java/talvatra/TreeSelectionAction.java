package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a tree, enabled by what is selected there.
 */
abstract class TreeSelectionAction extends Action
{
  private final TreeSelectionTracker tracker;

  protected TreeSelectionAction(@NotNull TreeSelectionTracker tracker) {
    this.tracker = tracker;
  }

  /**
   * Receives the tracker given to the constructor, typed as Object.
   */
  protected abstract void perform(Object tracker);

  protected abstract boolean isEnabled(Object tracker);

  @Override
  protected boolean isEnabled() {
    return isEnabled(tracker);
  }

  @Override
  protected void execute() {
    perform(tracker);
  }
}
