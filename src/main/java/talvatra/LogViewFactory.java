/*
 * Declares how a log window gets its dockable views by id (createView must not return null), along
 * with shared models, selected entries, listener registration, menu filling and view commands.
 */
package talvatra;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface LogViewFactory {
    void addListener(LogViewListener v);

    @NotNull
    com.miratra.app.gui.DockableControl createView(@NonNls @NotNull String viewId, @NotNull com.miratra.app.gui.FocusManager focusManager);

    LogModel getFilter();

    java.util.List getSelectedEntries();

    void populateMenu(org.eclipse.swt.widgets.Menu menu);

    void reloadPanel();

    @NotNull
    RepositoryUrlFormatter getRepository();

    @NotNull
    PropertyPanelModel getPropertyModel();

    void addSelectionListener(SelectionModelListener listener);

    void showRevision(Action action);

    void clearSelection();

    void showContent();
}
