/*
 * On the edit dialog's primary choice, applies the dialog's property rows to the loader's node as
 * a "Set Properties" command run in the loader's view context.
 */
package talvatra;

import java.util.Collection;

class SetPropertiesAction extends PrimaryChoiceListener {

  final PropertyEditDialog editDialog;
  final PropertyStateCollector loader;

  SetPropertiesAction(PropertyStateCollector props, PropertyEditDialog editDialog) {
    loader = props;
    this.editDialog = editDialog;
  }

  @Override
  protected void onPrimary() {
    Collection props = editDialog.getProperties();
    final PropertyApplyOperation operation = new PropertyApplyOperation(loader.node, props, true, true);
    CommandExecution.execute(loader.owner, operation, ViewSpec.create("Set Properties"));
  }

}
