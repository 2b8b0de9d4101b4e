/*
 * On each change of the transaction application settings, enables the
 * ActionKeys.windowChangesPrevious action on the owning view; the new state value is not read.
 */
package talvatra;

import com.miratra.app.gui.Listener;

class StateChangeListener implements Listener<TransactionApplicationSettings> {
  final ProjectTransactionsView owner;

  StateChangeListener(ProjectTransactionsView watchModule) {
    this.owner = watchModule;
  }

  @Override
  public void onChange(TransactionApplicationSettings state) {
    owner.setActionEnabled(ActionKeys.windowChangesPrevious, true);
  }
}
