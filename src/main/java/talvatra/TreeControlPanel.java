/*
 * A page holding one keep-locks check box whose state is copied into the CommitSelection.
 * isSelected reports whether any context has related paths. select checks the box when an issue's
 * path is among its context's related paths, and enables the box according to the workspace's
 * keep-locks-on-commit setting. runWith copies the box into the selection's include-unversioned
 * flag and then runs the continuation. createControl must run before getControl, runWith or
 * select, since they use the box it creates.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class TreeControlPanel extends TreeNodeBase {
   private final CommitWorkflowContext context;
   private CheckBoxField view;

   public TreeControlPanel(CommitWorkflowContext context) {
      this.context = context;
   }

   public Control createControl(Composite parent) {
      if(parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Composite panel = com.miratra.app.gui.Panels.createPanel(parent);
         this.view = new CheckBoxField(CommitTexts.getKeepLocksLabel(), panel);
         GridBuilder.layoutControl(this.view.getControl());
         if(panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return panel;
         }
      }
   }

   public Control getControl() {
      return this.view.getControl();
   }

   /**
    * Only checks the argument; the project is not stored.
    */
   public void setProvider(WorkingCopyProject project) {
      if(project == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   public boolean isSelected(CommitSelection selection) {
      if(selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Iterator iterator = selection.getItems().iterator();

         while(iterator.hasNext()) {
            CommitContext commitContext = (CommitContext)iterator.next();
            // Returns at the first context with at least one related path. If every context has
            // none, or there are no contexts, the result is false.
            if(commitContext.getRelatedPaths().size() > 0) {
               return true;
            }
         }

         return false;
      }
   }

   public void runWith(CommitSelection selection, Runnable continuation) {
      if(selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(continuation == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // The continuation runs synchronously after the flag is stored, so ExpandNodeRunnable
         // finishes before runWith returns.
         selection.setIncludeUnversioned(this.view.isChecked());
         continuation.run();
      }
   }

   public void focus() {
   }

   public void select(CommitSelection selection) {
      if(selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         boolean hasRelatedIssue = false;
         Iterator contextIterator = selection.getItems().iterator();

         while(contextIterator.hasNext()) {
            CommitContext commitContext = (CommitContext)contextIterator.next();
            Iterator issueIterator = commitContext.getIssues().iterator();

            while(issueIterator.hasNext()) {
               ChangeItem issue = (ChangeItem)issueIterator.next();
               // Compares only the issue entry's path. The break leaves the inner loop; the outer
               // loop keeps going, but hasRelatedIssue can only stay true.
               if(commitContext.getRelatedPaths().contains(issue.getEntry().getPathOnly())) {
                  hasRelatedIssue = true;
                  break;
               }
            }
         }

         this.view.setChecked(hasRelatedIssue);
         // The final enabled state depends only on the workspace's keep-locks setting.
         this.view.setEnabled(false);
         boolean keepLocks = this.context.getWorkspace().isKeepLocksOnCommit();
         this.view.setEnabled(keepLocks);
      }
   }

   /**
    * Ignores the busy flag that ItemTreeDialog.close passes to every page.
    */
   public void setBusy(boolean busy) {
   }
}
