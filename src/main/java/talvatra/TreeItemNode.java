package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class TreeItemNode extends AbstractTreeNode {
   private final ConfigPage node;

   /**
    * super reads var1.getTitle() before the null checks run.
    */
   public TreeItemNode(ConfigPage var1, ItemTreeDialog var2) {
      super(var1.getTitle(), var2);
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(var2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.node = var1;
      }
   }

   public String getText() {
      return this.node.getDescription();
   }

   /**
    * Publishes this node's binding registry to the owner while the page builds its control. The
    * finally clears it even when createControl throws, so getResult only succeeds during this
    * call.
    */
   public Control createControl(Composite var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ((ItemTreeDialog)this.getOwner()).setResult(this.getBindingRegistry());

         Control var2;
         try {
            var2 = this.node.createControl(var1);
         } finally {
            ((ItemTreeDialog)this.getOwner()).setResult((BindingRegistry)null);
         }

         if(var2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return var2;
         }
      }
   }

   /**
    * Falls back to the base header when the page provides no control.
    */
   public Control getHeaderControl() {
      Control var1 = this.node.createButtons();
      return var1 != null?var1:super.getHeaderControl();
   }

   /**
    * Expanding and collapsing are delegated to the dialog, which advances the page chain.
    */
   public void onExpand() {
      ((ItemTreeDialog)this.getOwner()).onNodeActivated(this);
   }

   public void onCollapse() {
      ((ItemTreeDialog)this.getOwner()).onNodeDeactivated(this);
   }
}
