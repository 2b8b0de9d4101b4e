/*
 * After storeStatuses fails, only re-enables the page's controls, leaving the dialog open for
 * another try.
 */
package talvatra;

class IndexCheckFailureHandler implements ResourceConsumer
{
  final ConfigCheckTask checker;

  IndexCheckFailureHandler(ConfigCheckTask checker) {
    this.checker = checker;
  }

  public void accept(DialogHost host) {
    if(host==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    checker.page.setIdle(true);
  }
}
