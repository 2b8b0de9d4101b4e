/*
 * Handles the primary choice of the stop confirmation dialog by cancelling every command in the
 * snapshot it was given.
 */
package talvatra;

import java.util.Map;

class StopAllCommandsTask extends PrimaryChoiceListener {
  final Map commands;
  final StopCommandsAction owner;

  StopAllCommandsTask(StopCommandsAction owner, Map commands) {
    this.owner = owner;
    this.commands = commands;
  }

  @Override
   protected void onPrimary() {
    this.owner.stopAll(this.commands);
  }
}
