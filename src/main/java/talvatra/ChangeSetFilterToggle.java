package talvatra;

/**
 * Toggle bound to the change-set assignment flag of the file filter.
 */
final class ChangeSetFilterToggle extends ViewFilterToggle {
   ChangeSetFilterToggle(ActionContext3 context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      super(context, fileModel, filterSettings, callback);
   }

   @Override
   protected boolean getFlag(ViewSettings2 settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return settings.isViewAssignedToChangeSet();
      }
   }

   @Override
   protected void setFlag(ViewSettings2 settings, boolean value) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         settings.setViewAssignedToChangeSet(value);
      }
   }

   @Override
   protected void executeAction(Object context) {
      super.applyFilter((ActionContext3)context);
   }

   @Override
   protected boolean canExecute(Object context) {
      return super.isAllowed((ActionContext3)context);
   }
}
