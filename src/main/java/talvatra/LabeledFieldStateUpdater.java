package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Refreshes the owner's label states after every text change.
 */
class LabeledFieldStateUpdater implements ModifyListener {
   final LabeledTextField owner;

   LabeledFieldStateUpdater(LabeledTextField labeledTextField) {
      this.owner = labeledTextField;
   }

   /**
    * SWT reports programmatic setText calls as modifications too, so the states follow both kinds
    * of change.
    */
   public void modifyText(ModifyEvent e) {
      this.owner.updateState();
   }
}
