/*
 * Help action for subscription licenses that opens the contact page in the browser. Its label and
 * description depend on whether the support period is still running.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class SupportAction extends Action {
  private final LicenseManager license;

  public static SupportAction create(@NotNull LicenseManager license) {
    // Returns null for perpetual and demo licenses, so callers must be ready to get no action.
    return !isEligibleForSupport(license.getLicense()) ? null : new SupportAction(license);
  }

  private SupportAction(@NotNull LicenseManager license) {
    this.license = license;
  }

  public void setLabel(String label) {
    // The label passed in is ignored; the text is chosen from the support state at the moment of
    // the call.
    final String resolvedLabel;
    if (isSupportActive()) {
      resolvedLabel = "Contact Support";
    } else {
      resolvedLabel = "Renew Support & Software Updates";
    }
    super.setLabel(resolvedLabel);
  }

  public void setDescription(String description) {
    final String resolvedDescription;
    if (isSupportActive()) {
      resolvedDescription = "Contact the TalvaTra support.";
    } else {
      resolvedDescription = "Renew your Professional license and your TalvaTra support period.";
    }
    super.setDescription(resolvedDescription);
  }

  protected void execute() {
    Browser.open("http://www.vendor.example/contact");
  }

  private boolean isSupportActive() {
    final Date until = license.getLicense().getSupportUntil();
    // A license with no support end date counts as active.
    return until == null || until.after(new Date());
  }

  private static boolean isEligibleForSupport(License license) {
    return !license.isPerpetual() && !license.isDemo();
  }

}
