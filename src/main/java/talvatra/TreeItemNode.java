/*
 * Adapts a ConfigPage to a node of ItemTreeDialog's tree. Text and header buttons come from the
 * page, and expanding or collapsing the node calls the dialog's onNodeActivated or
 * onNodeDeactivated.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class TreeItemNode extends AbstractTreeNode {
   private final ConfigPage node;

   /**
    * super reads page.getTitle() before the null checks run.
    */
   public TreeItemNode(ConfigPage page, ItemTreeDialog dialog) {
      super(page.getTitle(), dialog);
      if(page == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(dialog == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.node = page;
      }
   }

   public String getText() {
      return this.node.getDescription();
   }

   public Control createControl(Composite parent) {
      if(parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ((ItemTreeDialog)this.getOwner()).setResult(this.getBindingRegistry());

         Control control;
         // The dialog holds this node's binding registry only while the page builds its control,
         // so getResult works inside createControl. The finally block clears it even if creation
         // throws.
         try {
            control = this.node.createControl(parent);
         } finally {
            ((ItemTreeDialog)this.getOwner()).setResult((BindingRegistry)null);
         }

         if(control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return control;
         }
      }
   }

   public Control getHeaderControl() {
      Control buttons = this.node.createButtons();
      // A page that returns no buttons gets the default header.
      return buttons != null?buttons:super.getHeaderControl();
   }

   /**
    * Expanding maps to activation, which ItemTreeDialog handles with expand false.
    */
   public void onExpand() {
      ((ItemTreeDialog)this.getOwner()).onNodeActivated(this);
   }

   public void onCollapse() {
      ((ItemTreeDialog)this.getOwner()).onNodeDeactivated(this);
   }
}
