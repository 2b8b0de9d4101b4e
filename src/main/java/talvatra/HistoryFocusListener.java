/*
 * Re-fires the owning HistoryContext's state on each focus change, since its selection getters
 * depend on which view is focused.
 */
package talvatra;

import com.miratra.app.gui.FocusChangeListener;

class HistoryFocusListener implements FocusChangeListener {
  final HistoryContext owner;

  HistoryFocusListener(HistoryContext owner) {
    this.owner = owner;
  }

  public void onFocusChanged() {
    owner.fireStateChanged();
  }
}
