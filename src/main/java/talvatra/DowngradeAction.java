/*
 * Action that opens the evaluation-abort dialog for the current license; all handling of the
 * outcome lives in that dialog's close logic.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class DowngradeAction extends Action {
  private final DialogHost window;
  private final LicenseManager license;
  private final LicenseRegistrationContext registerCallback;

  public DowngradeAction(@NotNull final LicenseManager licenseManager,
                         @NotNull final DialogHost shell,
                         @NotNull final LicenseRegistrationContext registerCallback) {
    this.license = licenseManager;
    this.window = shell;
    this.registerCallback = registerCallback;
  }

  protected void execute() {
    // A new dialog is built on each run, and the no-op handler is used because the dialog acts
    // itself when closed.
    new DowngradeDialog(license, window, registerCallback).open(DialogResultHandler.NO_OP);
  }

}
