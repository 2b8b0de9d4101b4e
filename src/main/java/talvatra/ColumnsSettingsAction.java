/*
 * An action that opens a dialog for choosing the file table's visible columns; it is enabled only
 * while a project is open. isAllowed adds the project check to the base rules, and executeAction
 * runs showNote with the context cast. The column settings object from the project defaults' UI
 * settings is shared: the table writes its current layout into it, the dialog edits it, and the
 * table is reset from it on close.
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;

public final class ColumnsSettingsAction extends ActionBase {
   private final ProjectDefaults context;
   private final StatusTreeBrowser project;
   private final ViewContext options;
   private final ProjectProvider filterSettings;

   public ColumnsSettingsAction(ActionSelectionContext actionContext, StatusTreeBrowser project, ProjectDefaults context, ViewContext options, ProjectProvider filterSettings) {
      super(actionContext);
      if (actionContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (context == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }
      this.project = project;
      this.context = context;
      this.options = options;
      this.filterSettings = filterSettings;
      // Binds this action to the context it was built with, as the filter toggles do.
      actionContext.setAction(this);
   }

   @Override
   protected boolean isAllowed(ActionSelectionContext actionContext) {
      if (actionContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (!super.isAllowed(actionContext)) {
         return false;
      } else {
         return this.filterSettings.getProject() != null;
      }
   }

   /**
    * Does nothing without a project. The dialog edits the shared column settings, filled from the
    * Files table, which takes them back when the dialog closes.
    */
   protected void showNote(ActionSelectionContext actionContext) {
      if (actionContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (this.filterSettings.getProject() == null) {
      } else {
         GuiShell shell = this.project.getTreeView().getDialogParent();
         TableColumnSettings columnSettings = this.context.getDefaults().getUiSettings().getFileTableSettings();
         TableController table = this.project.getTreeView().getTable();
         // Saving first makes the dialog start from the table's current columns and order, not
         // from values stored earlier.
         table.saveColumns(columnSettings);
         // The dialog shows the note built by FileFilterStrings next to the shared settings.
         ColumnsDialog dialog = new ColumnsDialog(shell, FileFilterStrings.getColumnsNote(), columnSettings, this.options.getWindow());
         // The close callback does not read its result argument and always applies the shared
         // settings to the table.
         dialog.open(result -> table.setColumnSet(columnSettings));
      }
   }

   @Override
   protected void executeAction(Object actionContext) {
      this.showNote((ActionSelectionContext)actionContext);
   }

   @Override
   protected boolean canExecute(Object actionContext) {
      return this.isAllowed((ActionSelectionContext)actionContext);
   }
}
