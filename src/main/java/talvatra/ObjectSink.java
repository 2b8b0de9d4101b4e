package talvatra;

/**
 * Receives objects one at a time.
 */
public interface ObjectSink {
  void accept(Object object);
}
