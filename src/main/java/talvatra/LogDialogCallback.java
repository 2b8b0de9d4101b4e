/*
 * Provider holder handed to the dialog's LogLoader; each call looks up the dialog's current
 * provider and throws IllegalStateException if it is null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LogDialogCallback implements ProviderHolder {
  final LogDialog dialog;

    LogDialogCallback(LogDialog logDialog) {
        dialog = logDialog;
    }

    @NotNull
    public SessionRepositoryProvider getProvider() {
    SessionRepositoryProvider result = this.dialog.getEntryProvider().getProvider();

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }
}
