/*
 * Wizard dialog that shows FirstStepsPage and keeps the user's choice. The constructor wraps the
 * license-related arguments in a LicenseSettings for the superclass, initViews creates the page,
 * and onFinish copies the page's choice into a field.
 */
package talvatra;

public final class FirstStepsWizard extends UpdateProgressDialog {
  private final boolean evaluateOnly;
  private FirstStepsPage page;
  private boolean assistanceSelected;

  public FirstStepsWizard(boolean evaluateOnly, Installer context, AppContext3 licenseRequest,
                                   Settings2 licenseFile, ProxyAuthProvider licenseInfo, Logger4 loggerRef,
                                   DialogHost logParent) {
    super(logParent, 500, new LicenseSettings(context, licenseRequest, licenseFile, licenseInfo), loggerRef);
    this.evaluateOnly = evaluateOnly;
  }

  @Override
  protected void initViews() {
    super.initViews();
    page = new FirstStepsPage(evaluateOnly, this);
  }

  @Override
  public void refresh() {
    updateButtons();
  }

  @Override
  protected void onFinish() {
    // Until finish runs, isAssistanceSelected returns false.
    assistanceSelected = page.isAssistanceSelected();
  }

  public boolean isAssistanceSelected() {
    return assistanceSelected;
  }
}
