/*
 * On a mouse press over the owner's icon label, opens the popup anchored at that label in the
 * owner's shell.
 */
package talvatra;

import com.miratra.app.gui.PopupUtils;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class LabelMouseListener extends MouseAdapter {
   final LabeledTextField owner;

   LabelMouseListener(LabeledTextField labeledTextField) {
      this.owner = labeledTextField;
   }

   public void mouseDown(MouseEvent e) {
      PopupUtils.showPopup(this.owner.iconLabel, this.owner.shell, false);
   }
}
