/*
 * Runs the dialog's operation, named Copy or Move by the owner, when its primary choice is taken;
 * startCopyOrMove uses it for list-selection dialogs.
 */
package talvatra;

class SingleCopyMoveCallback extends PrimaryChoiceListener
{
  final ViewContext target;
  final TargetSelectionDialog operation;
  final CopyMoveDropHandler owner;

  SingleCopyMoveCallback(CopyMoveDropHandler owner, ViewContext target, TargetSelectionDialog operation)
  {
    super();
    this.owner = owner;
    this.target = target;
    this.operation = operation;
  }

  @Override
  protected void onPrimary()
  {
    CommandExecution.execute(target, operation.createOperation(), owner.getOperationName());
  }
}
