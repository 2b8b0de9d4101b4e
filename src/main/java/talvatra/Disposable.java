package talvatra;

/**
 * A window or panel that runs the tasks of its repository connection; reload is called when the
 * connection's root could not be loaded.
 */
public interface Disposable extends RequestHandler {
  /**
   * Called after the connection's root failed to load; no failure details are passed.
   */
  void reload();
}
