package talvatra;

/**
 * Loads both sides of a compare window again; enabled only when a side can be loaded again.
 */
final class CompareRefreshAction extends Action {
  /**
   * Fixed at construction, so the action's enabled state never changes while the window is open.
   */
  private final AbstractComparePanel panel;
  private final boolean available;

  CompareRefreshAction(AbstractComparePanel panel, boolean available) {
    super("Refresh");
    this.panel = panel;
    this.available = available;
  }

  @Override
  protected boolean computeEnabled() {
    return available;
  }

  @Override
  protected void execute() {
    // Both sides are reloaded; the enabled check does not run again here.
    panel.refresh();
  }
}
