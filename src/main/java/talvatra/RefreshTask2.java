package talvatra;

/**
 * One pass of a background refresh; cancel asks a running pass to stop early.
 */
public interface RefreshTask2 extends Runnable {
  void cancel();
}
