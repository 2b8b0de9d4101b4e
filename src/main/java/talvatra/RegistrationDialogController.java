/*
 * Supplies the registration texts, settings and installer used when a license is registered, and
 * shows the restart notice after a license change. submitLicense opens a dialog whose result
 * either runs the restart controller's exit task on the shared executor or runs the caller's
 * continue runnable.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RegistrationDialogController implements LicenseRegistrationContext {
  /**
   * Package-visible so RegistrationChoiceHandler can run the exit task on it.
   */
  final TaskExecutor context;
  private final SettingsProvider2 settings;
  private final LabelProvider3 purchaseInfo;
  private final RestartController licenseState;
  private final Installer registration;

  public RegistrationDialogController(@NotNull TaskExecutor context,
                                      @NotNull SettingsProvider2 settings,
                                      @NotNull LabelProvider3 actionResolver,
                                      @NotNull InstallContext installContext,
                                      RestartController licenseState) {
    this.context = context;
    this.settings = settings;

    purchaseInfo = actionResolver;
    this.licenseState = licenseState;
    // One installer is created per controller and returned on each getUploader call.
    this.registration = new DefaultInstaller(installContext, settings);
  }

  @NotNull
  public Installer getUploader() {
    return registration;
  }

  public String getProductName() {
    return "Register TalvaTra Professional/Enterprise";
  }

  /**
   * Returns a sentence of explanatory text rather than an address.
   */
  public String getRegistrationUrl() {
    final String message = "To use the professional features after the evaluation period, you need to purchase a TalvaTra Professional license.";
    return message;
  }

  public String getRegistrationPath() {
    final String message = "After purchase you have received an e-mail with an attached license file. Save the license file on your disk and select it below.";
    return message;
  }

  public SettingsProvider2 getLicenseStore() {
    return settings;
  }

  public void submitLicense(final String protector, final DialogHost parentWindow, final Runnable continueListener) {
    // The first button reads Restart Now when the controller can restart, and Exit Now otherwise.
    final String protector1 = licenseState.canRestart() ?
                              PurchaseMessages.restartNowLabel() :
                              PurchaseMessages.exitNowLabel();

    final Runnable abortListener;
    {
      // The exit task is created before the dialog opens, even if the user later chooses to
      // continue.
      abortListener = licenseState.createExitTask();
    }
    // The given title heads the dialog; for any result other than id 2 the continue runnable runs,
    // so callers such as DowngradeDialog finish their own close through it.
    new ButtonsDialog(MessageDialogBase.DIALOG_ICON, protector, PurchaseMessages.restartNotice(), PurchaseMessages.laterHint(purchaseInfo)
      , protector1, PurchaseMessages.exitLaterLabel(), true, null, parentWindow).open(new RegistrationChoiceHandler(this, abortListener, continueListener));
  }

}
