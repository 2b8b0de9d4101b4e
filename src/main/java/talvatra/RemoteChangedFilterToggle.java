/*
 * Ties ViewFilterToggle's flip-and-refresh logic to the remote-changed flag of the project's file
 * filter, and disables the toggle when the context's item is a folder.
 */
package talvatra;

/**
 * Toggle bound to the remote-changed flag, with an extra check on the current item.
 */
final class RemoteChangedFilterToggle extends ViewFilterToggle {
   RemoteChangedFilterToggle(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      super(context, fileModel, filterSettings, callback);
   }

   @Override
   protected boolean isAllowed(ActionSelectionContext context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (!super.isAllowed(context)) {
         return false;
      } else {
         // super.isAllowed returns false without a project, so this line is reached only when
         // getProject returned a value in that call.
         ViewSettings2 settings = Diagnostics.checkNotNull(this.filterSettings.getProject()).getFileFilter();
         ViewNode item = context.getItem(true);
         // For a folder, the toggle shows as checked and is disabled; otherwise it shows the
         // stored flag and stays enabled.
         if (item instanceof FolderNode) {
            this.setChecked(true);
            return false;
         } else {
            this.setChecked(this.getFlag(settings));
            return true;
         }
      }
   }

   @Override
   protected boolean getFlag(ViewSettings2 settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return settings.isViewRemoteChanged();
      }
   }

   @Override
   protected void setFlag(ViewSettings2 settings, boolean value) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         settings.setViewRemoteChanged(value);
      }
   }

   @Override
   protected void executeAction(Object context) {
      super.applyFilter((ActionSelectionContext)context);
   }

   @Override
   protected boolean canExecute(Object context) {
      // Uses this class's isAllowed, so the folder check also applies before execution.
      return this.isAllowed((ActionSelectionContext)context);
   }
}
