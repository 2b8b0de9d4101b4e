/*
 * Background task that shuts down its SvnserveProcessManager when its shutdown callback runs.
 */
package talvatra;

class ShutdownHook extends BackgroundTask {
  final SvnserveProcessManager owner;

  ShutdownHook(final SvnserveProcessManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected void onShutdown() {
    owner.shutdown();
  }
}
