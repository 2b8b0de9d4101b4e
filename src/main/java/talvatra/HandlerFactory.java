/*
 * TaskRunner2 that rejects null arguments but otherwise ignores them. It returns a fresh Handler
 * that holds this factory, so the handler can reach the outer ViewOwner.
 */
package talvatra;

class HandlerFactory implements TaskRunner2 {
  final ViewOwner outer;

  HandlerFactory(ViewOwner owner) {
    this.outer = owner;
  }

  public ResourceConsumer execute(ProgressLog runContext, ApplyOptions callback) {
    if (runContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (callback == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      return new Handler(this);
    }
  }
}
