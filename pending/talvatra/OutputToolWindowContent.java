package talvatra;

import com.miratra.app.gui.ContentLayout;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtWidgets;
import com.miratra.app.gui.ToolWindowBase;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Builds the output window's toolbar and tree and stores them back into the owning tool window.
 */
class OutputToolWindowContent extends ToolWindowBase {
   final FocusManager listener;
   final OutputToolWindow outputTool;

   OutputToolWindowContent(OutputToolWindow outputTool, String id, String title, FocusManager focusManager, FocusManager listener) {
      this.outputTool = outputTool;
      this.listener = listener;
      super(id, title, focusManager);
   }

   @Override
   protected Control createToolBar(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.outputTool.toolBar = SwtWidgets.createToolBar(parent);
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
         ContentLayout layout = ContentLayout.create(parent);
         this.outputTool.model = new OutputModel();
         this.outputTool.view = CopyableTree.createWithProvider(layout.getParent(), false, new Point(200, 100), new OutputLabelProvider());
         this.outputTool.view.setRootVisible(false);
         this.outputTool.view.setInput(this.outputTool.model);
         // The tree starts disabled until the window is shown.
         this.outputTool.view.setEnabled2(false);
         this.outputTool.controller = new OutputController(this.outputTool.view, this.outputTool.context, this.outputTool.options, this.outputTool.options.getCommandSource(), this.outputTool.options, this.outputTool.options, this.listener, this.outputTool.options.getViewModel());
         Composite content = layout.getContent();
         if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return content;
         }
      }
   }

   @Override
   protected Set size() {
      return Collections.singleton(this.outputTool.view.getControl());
   }
}
