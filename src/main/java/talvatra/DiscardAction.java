/*
 * Handles the save-or-discard prompt: OK saves through the owner and then continues, while No runs
 * the continuation without saving.
 */
package talvatra;

class DiscardAction extends ConfirmChoiceListener {
  final Runnable continuation;
  final UnsavedChangesGuard owner;

  DiscardAction(UnsavedChangesGuard owner, Runnable continuation) {
    this.owner = owner;
    this.continuation = continuation;
  }

  @Override
  protected void onOk() {
    this.owner.saveThen(this.continuation);
  }

  @Override
  protected void onNo() {
    this.continuation.run();
  }
}
