/*
 * Extends the single-method ObjectSink with a no-argument finish method.
 */
package talvatra;

public interface FinishableSink<T> extends ObjectSink<T> {
  void finish();
}
