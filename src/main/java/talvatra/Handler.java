/*
 * ResourceConsumer created by HandlerFactory. Accepting a non-null host sets enabled to true on
 * the owner's cancelEnabler, which it reaches through the factory.
 */
package talvatra;

class Handler implements ResourceConsumer {
  final HandlerFactory factory;

  Handler(HandlerFactory factory) {
    this.factory = factory;
  }

  public void accept(DialogHost host) {
    if (host == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.factory.outer.cancelEnabler.enabled.setEnabled(true);
    }
  }
}
