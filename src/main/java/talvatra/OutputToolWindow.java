/*
 * Holds the output tool window's tree, content model, history controller and toolbar, which stay
 * null until the page from createContent builds them through OutputToolWindowContent. The other
 * methods that read those fields need that page built first; getController simply returns null
 * before then.
 */
package talvatra;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SectionPage;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;

public final class OutputToolWindow {
   final LogHost context;
   final ViewContext options;
   CopyableTree view;
   ContentModel model;
   HistoryContext controller;
   ToolBar toolBar;

   public OutputToolWindow(LogHost context, ViewContext options) {
      this.context = context;
      this.options = options;
   }

   public HistoryContext getController() {
      return this.controller;
   }

   public void populateMenu(Menu menu) {
      this.view.setContextMenu(menu);
   }

   public Action getSelectionModel() {
      return this.model.getAction();
   }

   public OutputSession createOutputAction(ViewSpec spec) {
      return OutputSession.create(this.model, this.view, spec, this.controller.getSettingsProvider());
   }

   public void show() {
      this.view.setEnabledAndNotify(true);
   }

   public void hide() {
      // Hiding also marks the model invisible, while show only re-enables the tree.
      this.model.setVisible(false);
      this.view.setEnabledAndNotify(false);
   }

   public SectionPage createContent(FocusManager focusManager) {
      return new OutputToolWindowContent(this, "output", "Output", focusManager, focusManager);
   }

   public void applyToolBarSettings(KeyedActionRegistry registry) {
      // Uses the toolbar that the page's header created.
      ToolBarHandle handle = new ToolBarHandle(this.toolBar, false);
      handle.addAction(registry.getAction(ActionKeys.editStop));
      handle.setVisible(false);
      handle.addAction(registry.getAction(ActionKeys.outputClear));
   }
}
