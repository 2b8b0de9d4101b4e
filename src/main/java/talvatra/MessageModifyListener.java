package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Forwards every text modification to the panel's change listeners.
 */
class MessageModifyListener implements ModifyListener {
  final MessageTextPanel panel;

  MessageModifyListener(MessageTextPanel panel) {
    this.panel = panel;
  }

  public void modifyText(ModifyEvent e) {
    panel.fireChanged();
  }
}
