package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Updates the enabled state of the actions that work on a table's selection whenever it changes.
 */
final class TableSelectionTracker implements ISelectionChangedListener
{
  private final TableModel model;
  private final List actions = new ArrayList();

  @NotNull
  public static TableSelectionTracker create(@NotNull TableModel model) {
    final TableSelectionTracker tracker = new TableSelectionTracker(model);
    // Registered here rather than in the constructor, so only a fully built tracker receives
    // events.
    model.getViewer().addSelectionChangedListener(tracker);
    return tracker;
  }

  private TableSelectionTracker(@NotNull TableModel model) {
    this.model = model;
  }

  @NotNull
  public TableModel getModel() {
    return model;
  }

  @NotNull
  public List getSelection() {
    return model.getController().getSelectedRows();
  }

  public void addAction(@NotNull TableSelectionAction action) {
    actions.add(action);
    // Updated at once, so the action matches the current selection before any change happens.
    action.updateState();
  }

  public void selectionChanged(SelectionChangedEvent event) {
    // The event is ignored; each action reads the selection through getSelection.
    for (Iterator it = actions.iterator(); it.hasNext();) {
      ((Action) it.next()).updateState();
    }
  }
}
