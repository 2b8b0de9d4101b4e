/*
 * A section page whose header is the frame's left toolbar and whose content is the frame's main
 * tree inside a bordered panel. The toolbar is created here and stored on the ProjectFrame, while
 * the tree is taken from the frame's main panel and created in place. Focus tracking for this page
 * watches only the tree control, which is given a label provider bound to this page.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.WidgetFactory;

/**
 * Dockable panel whose toolbar and tree live on the window; createHeader must run before the
 * window uses toolBarLeft.
 */
class ToolBarPanel extends SectionPage {
    final ProjectFrame context;

    ToolBarPanel(ProjectFrame context, String name, String title, FocusManager focus) {
        super(name, title, focus);
        this.context = context;
    }

    @Override
    protected Control createHeader(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The toolbar is stored on the frame before it is returned, so later reads of
            // toolBarLeft find this widget.
            context.toolBarLeft = WidgetFactory.createToolBar(parent);
            ToolBar toolBar = context.toolBarLeft;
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
            PagePanel p = PagePanel.createBordered(parent);
            // The tree is created in the panel's content area with false and a 180 by 150 Point;
            // the page content returned below is the panel's outer control, not the tree.
            context.mainPanel.getTree().create(false, new Point(180, 150), p.getContent());
            context.mainPanel.getTree().setTextProvider(new ViewNodeLabelProvider(this));
            Composite c = p.getControl();
            if (c == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return c;
            }
        }
    }

    @Override
    protected Set getFocusControls() {
        // Only the tree control counts as focus for this page; the toolbar does not.
        return Collections.singleton(this.context.mainPanel.getTree().getControl());
    }
}
