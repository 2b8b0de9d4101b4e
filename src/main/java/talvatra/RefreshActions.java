package talvatra;

/**
 * The two refresh entry points; RefreshController2 implements both.
 */
public interface RefreshActions {
  void refreshSelected();

  void refreshAll();
}
