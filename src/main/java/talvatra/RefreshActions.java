package talvatra;

/**
 * The two refresh entry points; ScopedRefreshAction implements both.
 */
public interface RefreshActions {
  void refreshSelected();

  void refreshAll();
}
