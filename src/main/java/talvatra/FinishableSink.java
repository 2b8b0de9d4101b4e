package talvatra;

/**
 * Sink that is told when no more objects will follow.
 */
public interface FinishableSink extends ObjectSink {
  void finish();
}
