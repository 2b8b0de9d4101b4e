package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.ViewerSupport;

/**
 * The table of the project window with the files of the directory selected in its tree and their
 * state.
 */
class FileTablePanel extends SectionPage {
    final ProjectFrame context;
    final PathTreeModel pathModel;
    final ViewOptionsSettings viewOptions;

    FileTablePanel(ProjectFrame context, String name, String title, FocusManager focus, PathTreeModel pathModel, ViewOptionsSettings viewOptions) {
        super(name, title, focus);
        this.context = context;
        this.pathModel = pathModel;
        this.viewOptions = viewOptions;
    }

    /**
     * Builds the table with its columns and registers its controller with the main panel's tree,
     * which the header filter and the focus controls are also taken from.
     */
    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        final ViewerSupport tableSupport = ViewerSupport.createTable(parent);
        final TableController table = new TableController(true, tableSupport.getViewerParent());
        table.setHeaderVisible(true);
        table.setSortable(true);
        table.addColumn(new FileTableNameColumn(viewOptions, true), true);
        table.addColumn(new LocalStateColumn(), true);
        table.addColumn(new RemoteStateColumn(), false);
        table.addColumn(new LockOwnerColumn(), false);
        table.addColumn(pathModel.createColumn(), true);
        table.setSize(new Point(300, 150));
        // The tree takes over the table controller here; createHeader and getFocusControls reach
        // the table only through that tree.
        context.mainPanel.getTree().setTableController(table);
        return tableSupport.getContainer();
    }

    /**
     * The filter field whose text narrows the table to the files whose names contain it.
     */
    @Override
    protected Control createHeader(@NotNull Composite parent) {
        return context.mainPanel.getTree().createFilter(SettingsStore.create(), true, parent);
    }

    @Override
    protected Set getFocusControls() {
        return Collections.singleton(context.mainPanel.getTree().getTableSelection());
    }

    @Override
    public boolean isClosable() {
        return false;
    }
}
