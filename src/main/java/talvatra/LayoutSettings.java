/*
 * Holds a window's layout string and two column-settings objects, and writes or reads them by key
 * through the two visit callbacks.
 */
package talvatra;

import com.miratra.app.gui.LayoutAccessor;
import com.miratra.app.gui.TableColumnSettings;
import org.jetbrains.annotations.NotNull;

public final class LayoutSettings implements LayoutAccessor, Visitor{
    private String layout;
    private TableColumnSettings treeUiSettings;
    private TableColumnSettings fileTable;

    public String getLayout() {
        return layout;
    }

    public void setLayout(@NotNull String layout) {
        this.layout = layout;        
    }

    public TableColumnSettings getState() {
        return getFileTable();
    }

    @SuppressWarnings({"NullableProblems"})
    @NotNull
    public TableColumnSettings getFileTable() {
        // Created lazily, so callers of this getter never get null, even before any settings were
        // read.
        if (fileTable == null)
            fileTable = new TableColumnSettings();

        return fileTable;
    }

    public TableColumnSettings getTreeUiSettings() {
        if (treeUiSettings == null)
            treeUiSettings = new TableColumnSettings();
        return treeUiSettings;
    }

    public void visit(@NotNull WritableSettings settings) {
        settings.setString("layout", layout);
        // Writes the fields as they are, so a settings node whose getter was never called is
        // passed as null.
        settings.setNode("treeUiSettings", treeUiSettings);
        settings.setNode("fileTable", fileTable);
    }

    public void visit(@NotNull ReadableSettings settings) {
        layout = settings.getString("layout", null);
        // The current value is passed as the default, so a missing key keeps whatever settings
        // object is already held.
        treeUiSettings = (TableColumnSettings)settings.getNode("treeUiSettings", treeUiSettings);
        fileTable = (TableColumnSettings)settings.getNode("fileTable", fileTable);
    }

}
