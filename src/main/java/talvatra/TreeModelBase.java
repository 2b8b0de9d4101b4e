package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.ColumnDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * One list of a two-list editor: items are handed over to the peer list, from the source list by
 * "Add" and back from the target list by "Remove". Separators handed over from the source are
 * copies, so the source keeps offering them; separators removed from the target are dropped.
 */
abstract class TreeModelBase<T> {
  /**
   * A true value makes this the source list, with "Add"; false makes it the target, with "Remove"
   * and moving.
   */
  protected TreeModelBase(boolean dragSource) {
    this.dragSource = dragSource;
  }

  public void setPeer(@NotNull TreeModelBase<T> peer) {
    this.peer = peer;
  }

  @NotNull
  public ObservableList getModel() {
    return model;
  }

  public TableController getController() {
    return controller;
  }

  @NotNull
  public Control createControl(@NotNull String title, @NotNull Composite parent) {
    controller = new TableController(false, parent);
    controller.addColumn(createColumn(title));
    controller.setHeaderVisible(true);
    controller.createControl();
    controller.setRows(new ArrayList(model));
    // The rows are rebuilt from a fresh copy on every change to the model.
    model.addListener(() -> controller.setRows(new ArrayList(model)));

    final MenuBuilder menu = new MenuBuilder(false, parent.getShell());
    fillContextMenu(menu);
    controller.setContextMenu(menu.createMenu());
    return controller.getControl();
  }

  public void setItems(@NotNull List items) {
    model.clear();
    model.addAll(items);
  }

  protected abstract ColumnDescriptor createColumn(String key);

  protected abstract boolean isSeparatorItem(T item);

  @NotNull
  protected abstract T cloneItem(@NotNull T item);

  protected void fillContextMenu(MenuBuilder menu) {
    menu.add(new Action(dragSource ? "Add" : "Remove") {
      protected void execute() {
        handOver();
      }
    });
    if (!dragSource) {
      menu.addSeparator();
      menu.add(new Action("Move Up") {
        protected void execute() {
          moveSelection(-1);
        }
      });
      menu.add(new Action("Move Down") {
        protected void execute() {
          moveSelection(1);
        }
      });
    }
  }

  void handOver() {
    final List handed = new ArrayList();
    for (Object row : controller.getSelectedRows()) {
      final T item = (T)row;
      // A separator from the source is handed on as a copy and stays there; one removed from the
      // target is dropped, not handed back.
      if (isSeparatorItem(item)) {
        if (dragSource) {
          handed.add(cloneItem(item));
        }
        else {
          model.remove(item);
        }
        continue;
      }
      model.remove(item);
      handed.add(item);
    }
    // When nothing was handed or there is no peer, the peer is left untouched.
    if (peer == null || handed.isEmpty()) {
      return;
    }
    final int index = peer.controller != null ? peer.controller.getSelectionIndex() : -1;
    // The items go in before the peer's selected row, else at its end. For example, a selection
    // index of 2 puts them at 2, 3 and on.
    if (index >= 0) {
      peer.model.addAll(index, handed);
    }
    else {
      peer.model.addAll(handed);
    }
    if (peer.controller != null) {
      // The handed items become the peer's selection, and the first one is scrolled into view.
      peer.controller.setSelection(handed);
      peer.controller.revealFirst(handed);
    }
  }

  void moveSelection(int offset) {
    final Object row = controller.getSelectedElement();
    final int index = model.indexOf(row);
    final int target = index + offset;
    // Nothing moves without a selection or past either end, for example the top row with an offset
    // of -1.
    if (index < 0 || target < 0 || target >= model.size()) {
      return;
    }
    // Removes and then reinserts; with an offset of ±1, the target is the neighbour's old index.
    model.remove(index);
    model.add(target, row);
    controller.setSelection(Collections.singleton(row));
  }

  private final boolean dragSource;
  private final ObservableList model = new ObservableList();
  private TableController controller;
  private TreeModelBase<T> peer;
}
