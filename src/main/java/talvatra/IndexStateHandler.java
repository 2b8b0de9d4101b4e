/*
 * Re-enables the page after storeStatuses. It cancels the page only when the call returned true;
 * on false the dialog stays open and editable.
 */
package talvatra;

class IndexStateHandler implements ResourceConsumer
{
  final boolean indexed;
  final ConfigCheckTask checker;

  IndexStateHandler(ConfigCheckTask checker, boolean indexed) {
    this.checker = checker;
    this.indexed = indexed;
  }

  public void accept(DialogHost host) {
    if(host==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    checker.page.setIdle(true);

    if(indexed)
      checker.page.cancel();
  }
}
