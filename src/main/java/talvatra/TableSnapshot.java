package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The rows, selection and focused row of a table at the time it is taken; later changes to the
 * table leave it alone.
 */
public final class TableSnapshot {
  private final List rows;
  private final List selectedItems;
  private final Object focusedItem;

  public TableSnapshot(@NotNull TableController table) {
    // Shallow copies: the lists are independent of the table, but the row objects are shared.
    this.rows = new ArrayList(table.getRows());
    this.selectedItems = new ArrayList(table.getSelectedItems());
    this.focusedItem = table.getFocusedItem();
  }
}
