/*
 * TimerTask that forwards each firing to its owning DelayedAction's runTask.
 */
package talvatra;

import java.util.TimerTask;

class DelayedActionTask extends TimerTask {
  final DelayedAction owner;

  DelayedActionTask(DelayedAction aOwner) {
    owner = aOwner;
  }

  public void run() {
    owner.runTask();
  }
}
