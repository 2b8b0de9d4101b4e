/*
 * Links the unversioned-files flag of the project's file filter to ViewFilterToggle;
 * createUnversionedFilter builds it only when the view model is available.
 */
package talvatra;

final class UnversionedFilterToggle extends ViewFilterToggle {
   UnversionedFilterToggle(ActionSelectionContext context, ActionSelection fileModel, ProjectProvider filterSettings, RefreshCallback callback) {
      super(context, fileModel, filterSettings, callback);
   }

   @Override
   protected boolean getFlag(ViewSettings2 settings) {
      // The getter and setter must name the same flag, because applyFilter sets it and then
      // rereads it for the check mark.
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return settings.isViewUnversionedFiles();
      }
   }

   @Override
   protected void setFlag(ViewSettings2 settings, boolean value) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         settings.setViewUnversionedFiles(value);
      }
   }

   /**
    * Both hooks cast the context and reuse the inherited logic.
    */
   @Override
   protected void executeAction(Object context) {
      super.applyFilter((ActionSelectionContext)context);
   }

   @Override
   protected boolean canExecute(Object context) {
      return super.isAllowed((ActionSelectionContext)context);
   }
}
