/*
 * Result handler for the restart notice: button id 2 runs the exit task on the controller's
 * executor, and any other id runs the continue runnable directly.
 */
package talvatra;

class RegistrationChoiceHandler implements DialogResultHandler {
  final Runnable abortAction;
  final Runnable continueAction;
  final RegistrationDialogController owner;

  RegistrationChoiceHandler(RegistrationDialogController controller,
                            Runnable continueActionRunnable,
                            Runnable continueProtectorRunnable) {
    owner = controller;
    // The second constructor argument becomes the exit task and the third the continue runnable.
    abortAction = continueActionRunnable;
    continueAction = continueProtectorRunnable;
  }

  public void onResult(int buttonId) {
    if (buttonId != 2) {
      continueAction.run();
    } else {
      owner.context.execute(abortAction);
    }
  }

}
