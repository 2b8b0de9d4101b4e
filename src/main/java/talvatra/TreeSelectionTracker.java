package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.jetbrains.annotations.NotNull;

/**
 * Updates the enabled state of the actions that work on a tree's selection whenever it changes.
 */
final class TreeSelectionTracker implements ISelectionChangedListener
{
  private final List actions = new ArrayList();

  /**
   * Registers itself on the viewer at construction; nothing here removes it again.
   */
  TreeSelectionTracker(@NotNull TreeViewer viewer) {
    viewer.addSelectionChangedListener(this);
  }

  public void addAction(@NotNull TreeSelectionAction action) {
    actions.add(action);
    // Updating at once gives a newly added action its state before any selection change.
    action.updateState();
  }

  public void selectionChanged(SelectionChangedEvent event) {
    for (Iterator it = actions.iterator(); it.hasNext();) {
      ((Action) it.next()).updateState();
    }
  }
}
