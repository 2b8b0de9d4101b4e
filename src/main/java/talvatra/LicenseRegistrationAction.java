package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the dialog that registers a license file; the dialog installs and submits it.
 */
public final class LicenseRegistrationAction extends Action {
  private final LicenseRegistrationContext registration;
  private final DialogHost window;

  public LicenseRegistrationAction(@NotNull final LicenseRegistrationContext registration, @NotNull final DialogHost window) {
    // Title and description come from RegistrationTexts.
    super(RegistrationTexts.registerTitle());
    setDescription(RegistrationTexts.registerDescription());
    this.registration = registration;
    this.window = window;
  }

  protected void execute() {
    // The dialog result is ignored; the page itself installs and submits the license.
    new LicenseFileRegistrationPage(registration, window).open(DialogResultHandler.NO_OP);
  }
}
