/*
 * Builds the output tool window's page: the header is a new toolbar, and the content is a filled
 * panel holding a tree bound to a fresh content model, with a HistoryContext built on top. Both
 * builders store what they create in the owning OutputToolWindow's package fields instead of
 * keeping it here, and that class reaches them there later. getFocusControls reads the tree, so it
 * needs createContent to have run.
 */
package talvatra;

import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.Widgets;
import com.miratra.app.gui.SectionPage;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

class OutputToolWindowContent extends SectionPage {
   final FocusManager listener;
   final OutputToolWindow outputTool;

   OutputToolWindowContent(OutputToolWindow outputTool, String id, String title, FocusManager focusManager, FocusManager listener) {
      super(id, title, focusManager);
      this.outputTool = outputTool;
      this.listener = listener;
   }

   @Override
   protected Control createHeader(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.outputTool.toolBar = Widgets.createToolBar(parent);
         ToolBar toolBar = this.outputTool.toolBar;
         if (toolBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return toolBar;
         }
      }
   }

   @Override
   protected Control createContent(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         PagePanel layout = PagePanel.createFilled(parent);
         // The model is created before the tree so that setInput below can bind the tree to it.
         this.outputTool.model = new ContentModel();
         this.outputTool.view = CopyableTree.createWithProvider(layout.getContent(), false, new Point(200, 100), new OutputLabelProvider());
         this.outputTool.view.setRootVisible(false);
         this.outputTool.view.setInput(this.outputTool.model);
         // Starts disabled; OutputToolWindow.show enables it.
         this.outputTool.view.setEnabledAndNotify(false);
         // The controller needs the finished tree, so it is built last; the view context is passed
         // in several roles, along with its job queue and view model.
         this.outputTool.controller = new HistoryContext(this.outputTool.view, this.outputTool.context, this.outputTool.options, this.outputTool.options.getJobQueue(), this.outputTool.options, this.outputTool.options, this.listener, this.outputTool.options.getViewModel());
         Composite content = layout.getControl();
         if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return content;
         }
      }
   }

   @Override
   protected Set getFocusControls() {
      return Collections.singleton(this.outputTool.view.getControl());
   }
}
