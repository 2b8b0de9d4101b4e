/*
 * Supplies the files side of the browser split. The header is a composite that holds a filter
 * control bound to the SettingsStore, the same store the layout registers with the focus manager.
 * The content is a table that the model creates.
 */
package talvatra;

import com.miratra.app.gui.TabPage;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FilesTab extends TabPage {
    final BrowserLayout layout;
    final RepositoryBrowser model;
    final SettingsStore settings;

    @Override
    protected Control createHeader(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite content = Widgets.createComposite(composite);
        // The filter control uses the same SettingsStore registered with the focus manager,
        // so its text control takes part in the focus tracking.
        final Control control = model.getTreeView().createFilter(settings, true, content);
        // The filter sits alone in a one-column, one-row grid.
        final GridBuilder builder = new GridBuilder(content);
        builder.addColumn();
        builder.addRow();
        builder.addAligned(control, 0, 0, false, true, false, true);
        // content was already used above, so this check only keeps the @NotNull contract of the
        // return value.
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Requests a 100 by 150 table, taller than the 100 by 100 tree of the directories tab.
        final Control control = model.createTable(composite, new Point(100, 150));
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    FilesTab(BrowserLayout browserLayout, RepositoryBrowser browserModel, SettingsStore settingsStore) {
        layout = browserLayout;
        model = browserModel;
        settings = settingsStore;
    }
}
