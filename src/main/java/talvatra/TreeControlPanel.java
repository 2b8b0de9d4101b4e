package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Page holding a single keep-locks checkbox. Its value is copied into the CommitSelection before
 * the chain continues.
 */
final class TreeControlPanel extends TreeNodeBase {
   private final CommitWorkflowContext context;
   private CheckBoxField view;

   public TreeControlPanel(CommitWorkflowContext var1) {
      this.context = var1;
   }

   /**
    * The checkbox is created here, so getControl, runWith and select need this to have run first.
    */
   public Control createControl(Composite var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Composite var2 = com.miratra.app.gui.Panels.createPanel(var1);
         this.view = new CheckBoxField(CommitTexts.getKeepLocksLabel(), var2);
         GridBuilder.layoutControl(this.view.getControl());
         if(var2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return var2;
         }
      }
   }

   public Control getControl() {
      return this.view.getControl();
   }

   /**
    * Only checks the argument; the provider is not stored.
    */
   public void setProvider(WorkingCopyProject var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   /**
    * Selected when any context has at least one related path; an empty selection yields false.
    */
   public boolean isSelected(CommitSelection var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Iterator var3 = var1.getItems().iterator();

         while(var3.hasNext()) {
            CommitContext var2 = (CommitContext)var3.next();
            if(var2.getRelatedPaths().size() > 0) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Copies the checkbox into the selection, then runs the continuation synchronously on the
    * calling thread.
    */
   public void runWith(CommitSelection var1, Runnable var2) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(var2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         var1.setIncludeUnversioned(this.view.isChecked());
         var2.run();
      }
   }

   public void focus() {
   }

   /**
    * Checks the box when any issue's path is among its context's related paths. The break only
    * leaves the inner loop.
    */
   public void select(CommitSelection var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         boolean var5 = false;
         Iterator var6 = var1.getItems().iterator();

         while(var6.hasNext()) {
            CommitContext var2 = (CommitContext)var6.next();
            Iterator var3 = var2.getIssues().iterator();

            while(var3.hasNext()) {
               ChangeItem var4 = (ChangeItem)var3.next();
               if(var2.getRelatedPaths().contains(var4.getEntry().getPathOnly())) {
                  var5 = true;
                  break;
               }
            }
         }

         this.view.setChecked(var5);
         // The final enabled state depends only on the workspace's keep-locks setting.
         this.view.setEnabled(false);
         boolean var7 = this.context.getWorkspace().isKeepLocksOnCommit();
         this.view.setEnabled(var7);
      }
   }

   public void setBusy(boolean var1) {
   }
}
