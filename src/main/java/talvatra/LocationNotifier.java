/*
 * A Runnable that passes one fixed repository URL to a handler; RepositoryLocator hands it to
 * SwtThreads.runInSwtThread.
 */
package talvatra;

final class LocationNotifier implements Runnable {
  final RepositoryHandler handler;
  final RepositoryUrl location;

  LocationNotifier(RepositoryHandler handler, RepositoryUrl location) {
    this.handler = handler;
    this.location = location;
  }

  public void run() {
    this.handler.handleLocation(this.location);
  }
}
