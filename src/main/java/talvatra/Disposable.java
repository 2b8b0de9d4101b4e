package talvatra;

/**
 * A window or panel that runs the tasks of its repository connection and is disposed with it.
 */
public interface Disposable extends RequestHandler {
  void dispose();
}
