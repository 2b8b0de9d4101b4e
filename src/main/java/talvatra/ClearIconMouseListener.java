package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Clears the search text and gives the field the focus on any mouse press on the clear label.
 */
class ClearIconMouseListener extends MouseAdapter {
   final LabeledTextField owner;

   ClearIconMouseListener(LabeledTextField labeledTextField) {
      this.owner = labeledTextField;
   }

   /**
    * Reacts on press rather than release; the text is cleared first, then the field takes the
    * focus.
    */
   public void mouseDown(MouseEvent e) {
      this.owner.getTextControl().setText("");
      this.owner.getTextControl().setFocus();
   }
}
