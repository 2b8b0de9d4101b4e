/*
 * Forwards every change notification from the selection tracker to the controller's refresh.
 */
package talvatra;

class WatchStateListener implements Notifiable {
  final WatchStateController owner;

  WatchStateListener(WatchStateController controller) {
    this.owner = controller;
  }

  @Override
  public void onChanged() {
    owner.refresh();
  }
}
