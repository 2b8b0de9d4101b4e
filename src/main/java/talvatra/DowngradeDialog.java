/*
 * Confirmation dialog for aborting an evaluation license, with texts that depend on whether the
 * license is an enterprise one. The abort button writes a license file and opens the downgrade
 * page in the browser with a day count. It then hands over to the registration context, which
 * closes the dialog through closeSuper when its continue path runs. Any other button closes the
 * dialog at once.
 */
package talvatra;

import java.io.IOException;
import java.util.Date;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

class DowngradeDialog extends MessageDialogBase {
  private final DialogHost window;
  private final LicenseManager license;
  private final LicenseRegistrationContext registerCallback;

  public DowngradeDialog(LicenseManager license,
                         @NotNull DialogHost parent,
                         LicenseRegistrationContext registerProtector) {
    // The enterprise flag is read once here to pick the question and warning texts; later license
    // changes leave them as they are.
    this(license, parent, registerProtector, license.getLicense().isEnterprise());
  }

  private DowngradeDialog(LicenseManager license,
                          @NotNull DialogHost parent,
                          LicenseRegistrationContext registerProtector,
                          boolean enterprise) {
    super(MessageDialogBase.DIALOG_ICON, PurchaseMessages.abortTitle(), PurchaseMessages.abortQuestion(enterprise), PurchaseMessages.abortWarning(enterprise), parent);
    this.license = license;
    this.window = parent;
    this.registerCallback = registerProtector;
    setTitle(PurchaseMessages.abortTitle());
  }

  @SuppressWarnings({"UnnecessaryFinalOnLocalVariableOrParameter"})
  protected Button createButtonBar(@NotNull ButtonBar bar, @NotNull final BindingContext bindingContext) {
    // Id 2 marks the abort button, and close depends on that id.
    addButton(PurchaseMessages.abortButtonLabel(), 2, ButtonIcons.ABORT, bar, bindingContext);
    // The continue button gets id -1 and no binding context, and it is the button returned to the
    // base class.
    return addButton(PurchaseMessages.continueLabel(), -1, ButtonIcons.CONTINUE, bar, null);
  }

  protected void close(final int buttonId) {
    // Every id other than 2 closes immediately.
    if (buttonId != 2) {
      super.close(buttonId);
      return;
    }
    try {
      license.createLicenseFile();
    } catch (IOException e) {
      DialogHelper.showWarning(PurchaseMessages.abortTitle(), RegistrationTexts.registrationErrorMessage(), RegistrationTexts.detailsMessage(e.getMessage()), false, window);
      // After a failed write the dialog stays open behind the warning, and no page is opened.
      return;
    }

    final Date date = license.getLicense().getDemoUntil();
    // Whole days left are truncated and subtracted from 31: an end 10.5 days away gives 31 - 10 =
    // 21, an end 2 days past gives 33, and no end date gives 999.
    final int days = date != null ? 31 - (int) ((date.getTime() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)) : 999;

    Browser.open("http://www.vendor.example/downgrade-uninstall.html" +
                         "?type=downgrade" +
                         "&days=" + days);

    // The dialog stays open until the registration context runs this runnable, which closes it
    // with the original id.
    registerCallback.submitLicense(PurchaseMessages.abortTitle(), window, new Runnable() {
      public void run() {
        closeSuper(buttonId);
      }
    });
  }

  private void closeSuper(final int buttonId) {
    super.close(buttonId);
  }

}
