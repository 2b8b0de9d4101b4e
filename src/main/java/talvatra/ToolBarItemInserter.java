/*
 * Inserts a separator, made by the configurator from the stored flag, into the shared table model
 * at a chosen position, then selects and reveals only that new item.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

class ToolBarItemInserter extends InsertItemBase<InsertPosition> {
  ToolBarItemInserter(ToolbarConfigurator ofParent, InsertPosition position, boolean separator, TreeModelBase models) {
    super(position);
    this.owner = ofParent;
    this.separator = separator;
    this.modelHolder = models;
  }

  @Override
  protected boolean canInsert(@NotNull InsertPosition at) {
    // Besides the base class checks, only depths 0 and 1 are accepted.
    return super.canInsert(at) && at.getDepth() < 2;
  }

  @Override
  protected void insertItem(@NotNull InsertPosition at) {
    int index = at.getIndex();
    ToolBarItem newItem = owner.createSeparator(separator);

    ObservableList model = modelHolder.getModel();
    // A negative index means append; for example, index 0 puts the new item first.
    if (index >= 0)
      model.add(index, newItem);
    else
      model.add(newItem);

    TableController controller = modelHolder.getController();

    Set selection = Collections.singleton(newItem);
    controller.setSelection(selection);
    controller.revealFirst(selection);
  }

  final boolean separator;
  final TreeModelBase modelHolder;
  final ToolbarConfigurator owner;
}
