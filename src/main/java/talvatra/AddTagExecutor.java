/*
 * Runs the copy operation prepared by an AddTagDialog when the user takes the dialog's primary
 * choice, executing it in the given view context under an "Add Tag" view spec.
 */
package talvatra;

class AddTagExecutor extends PrimaryChoiceListener {
  final ViewContext operationContext;
  final AddTagDialog dialog;
  final AddTagAction action;

  AddTagExecutor(AddTagAction addTagAction, final ViewContext viewContext, final AddTagDialog addTagDialog) {
    this.operationContext = viewContext;
    this.dialog = addTagDialog;
    this.action = addTagAction;
  }

  @Override
  protected void onPrimary() {
    // The operation is read from the dialog only at this point, after TagButton has called
    // prepareOperation.
    CommandExecution.execute(this.operationContext, this.dialog.getCopyOperation(), ViewSpec.create("Add Tag"));
  }
}
