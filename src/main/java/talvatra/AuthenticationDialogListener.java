/*
 * Routes the outcome of the login field's resolve step: success runs the dialog's inherited
 * cancel2, and failure reports cancellation to the dialog's TaskHost.
 */
package talvatra;

class AuthenticationDialogListener extends OutcomeCallback {
  final AuthenticationDialog dialog;

  AuthenticationDialogListener(final AuthenticationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
    public void onSuccess() {
    this.dialog.baseCancel2();
  }

  @Override
    public void onFailure() {
    this.dialog.callback.onCancelled();
  }
}
