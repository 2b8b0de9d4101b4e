/*
 * Refreshes the stop action's state each time a stop callback arrives.
 */
package talvatra;

class StopCommandsListener implements StopCallback {
  final StopCommandsAction owner;

  StopCommandsListener(StopCommandsAction owner) {
    this.owner = owner;
  }

  @Override
   public void onStop() {
    this.owner.update();
  }
}
