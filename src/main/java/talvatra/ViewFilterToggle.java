/*
 * Shared base for the checkable filter actions, each of which flips one boolean of the current
 * project's file filter. Subclasses supply only getFlag and setFlag for their flag. isAllowed
 * enables the action when a project and a file selection exist and syncs the check mark from the
 * filter; applyFilter flips the flag, keeps the first selected item selected and calls the refresh
 * callback. Static factories build each subclass, and two of them return null when the view
 * context's view model is unavailable.
 */
package talvatra;

import java.util.List;

public abstract class ViewFilterToggle extends ActionBase {
   /**
    * applyFilter calls this once after each flag change, so the view reloads with the new filter.
    */
   private final RefreshCallback callback;
   /**
    * Source of the selection for the enablement check and of the node that is reselected after
    * filtering.
    */
   private final ActionSelection fileModel;
   /**
    * Protected so subclasses can read the filter in their own checks, as RemoteChangedFilterToggle
    * does.
    */
   protected final ProjectProvider filterSettings;

   public static ViewFilterToggle createSubdirectoryFilter(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         return new SubdirectoryFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   public static ViewFilterToggle createChangeSetFilter(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         return new ChangeSetFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   /**
    * Returns null when the view model is unavailable, so callers must check the result before
    * using the action.
    */
   public static ViewFilterToggle createRemoteFilter(ActionSelectionContext context, ViewContext viewContext, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else if (!viewContext.getViewModel().isAvailable()) {
         return null;
      } else {
         return new RemoteChangedFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   /**
    * Follows the same null rule as createRemoteFilter.
    */
   public static ViewFilterToggle createUnversionedFilter(ActionSelectionContext context, ViewContext viewContext, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else if (!viewContext.getViewModel().isAvailable()) {
         return null;
      } else {
         return new UnversionedFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   public static ViewFilterToggle createIgnoredFilter(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         return new IgnoredFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   public static ViewFilterToggle createUnchangedFilter(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (callback == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         return new UnchangedFilterToggle(context, fileModel, filterSettings, callback);
      }
   }

   /**
    * All four arguments are required; the action is made a toggle and bound to its context before
    * any caller sees it.
    */
   protected ViewFilterToggle(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      super(context);
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (fileModel == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (filterSettings == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }
      if (callback == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      }
      this.fileModel = fileModel;
      this.filterSettings = filterSettings;
      this.callback = callback;
      this.setToggle(true);
      context.setAction(this);
   }

   /**
    * Reads this toggle's flag; applyFilter and isAllowed rely on it returning what setFlag last
    * wrote.
    */
   protected abstract boolean getFlag(ViewSettings2 settings);

   protected abstract void setFlag(ViewSettings2 settings, boolean value);

   @Override
   protected boolean isAllowed(ActionSelectionContext context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Without a project, or with nothing selected, the action is disabled and its check mark
         // is left as it was.
         WorkingCopyProject project = this.filterSettings.getProject();
         if (project == null) {
            return false;
         } else {
            List selection = this.fileModel.getSelection();
            if (!selection.isEmpty()) {
               ViewSettings2 settings = project.getFileFilter();
               this.setFlag(settings, this.getFlag(settings));
               this.setChecked(this.getFlag(settings));
               return true;
            } else {
               return false;
            }
         }
      }
   }

   protected final void applyFilter(ActionSelectionContext context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Callers are expected to have passed isAllowed first, which returns false without a
         // project.
         ViewSettings2 settings = Diagnostics.checkNotNull(this.filterSettings.getProject()).getFileFilter();
         // The new value is the inverse of the check mark, not of the stored flag. Example: a
         // checked mark of true gives setFlag false, and the mark is then reread as false.
         this.setFlag(settings, !this.isChecked());
         this.setChecked(this.getFlag(settings));
         // The first selected value is read before the selection is cleared.
         List selection = this.fileModel.getSelection();
         this.fileModel.clearSelection();
         // Example: the selection [x, y] becomes just the node that findNode gives for x; y is
         // dropped, and nothing is selected when x has no node.
         ValueTreeNode node = selection.isEmpty() ? null : this.fileModel.findNode(selection.get(0));
         if (node != null) {
            this.fileModel.select(node);
         }

         // Refresh comes last so the view reloads with both the new flag and the restored
         // selection.
         this.callback.refresh();
      }
   }

   protected boolean isUndoable() {
      return false;
   }

   /**
    * executeAction and canExecute adapt the untyped base hooks; the cast throws ClassCastException
    * for other context types.
    */
   @Override
   protected void executeAction(Object context) {
      this.applyFilter((ActionSelectionContext)context);
   }

   @Override
   protected boolean canExecute(Object context) {
      return this.isAllowed((ActionSelectionContext)context);
   }
}
