/*
 * Single-method callback that takes no arguments and is fired to signal completion.
 */
package talvatra;

public interface Completion {
  void onComplete();
}
