/*
 * Supplies the directories side of the browser split. The header is a new toolbar and the content
 * is the model's tree control. Both are also stored in the owning BrowserLayout's fields, so that
 * build can add actions to the toolbar and pass the tree control to the editor. Null arguments or
 * results throw, matching the @NotNull contracts.
 */
package talvatra;

import com.miratra.app.gui.TabPage;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

class DirectoriesTab extends TabPage {
    final BrowserLayout layout;
    final RepositoryBrowser model;

    @Override
    protected Control createHeader(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        layout.toolBar = Widgets.createToolBar(parent);
        final ToolBar bar1 = layout.toolBar;
        if (bar1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return bar1;
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Asks the model for a tree with a 100 by 100 size hint, set against 100 by 150 for the
        // files table.
        layout.control = model.createControl(new Point(100, 100), parent);
        final Control control = layout.control;
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    DirectoriesTab(BrowserLayout browserLayout, RepositoryBrowser browserModel) {
        layout = browserLayout;
        model = browserModel;
    }
}
