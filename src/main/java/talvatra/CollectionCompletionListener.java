/*
 * Adapts a CollectionConsumer into a Completion: once a non-null collection of paths arrives, the
 * paths themselves are ignored and the stored callback is fired.
 */
package talvatra;

import java.util.Collection;

class CollectionCompletionListener implements CollectionConsumer {
  final Completion callback;
  final TransactionView owner;

  CollectionCompletionListener(TransactionView owner, Completion callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public void accept(Collection paths) {
    if (paths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    callback.onComplete();
  }
}
