/*
 * Central source of the fixed English texts and purchase page addresses used by the
 * evaluation-abort, purchase and restart dialogs. The abort texts vary with an enterprise flag,
 * and the restart hint varies by operating system.
 */
package talvatra;

public final class PurchaseMessages {
  public static String exitNowLabel() {
    return "Exit Now";
  }

  public static String restartNowLabel() {
    return "Restart Now";
  }

  public static String exitLaterLabel() {
    return "Exit Later";
  }

  public static String purchaseUrl(String params) {
    // params is appended unchanged after '?', so it must already be a complete query string.
    return "http://www.vendor.example/purchase.html?" + params;
  }

  public static String enterprisePurchaseUrl(String params) {
    return "http://www.vendor.example/purchase-enterprise.html?" + params;
  }

  public static String purchaseUpdateUrl(String key, String params) {
    // The key becomes the licenseFile parameter, followed by '&' and the remaining params, all
    // appended as given.
    return "http://www.vendor.example/purchase-update.html?licenseFile=" + key + '&' + params;
  }

  public static String localizedAbortTitle() {
    // The same title with an ellipsis appended by the shared string helper.
    return UiStrings2.appendEllipsis(abortTitle());
  }

  public static String abortDescription() {
    return "Abort the free evaluation of TalvaTra Professional and downgrade to the free, time-unlimited, but feature-limited Foundation edition.";
  }

  public static String abortTitle() {
    return "Abort Evaluation";
  }

  public static String abortButtonLabel() {
    return "Abort Evaluation";
  }

  public static String continueLabel() {
    return "Continue";
  }

  public static String abortQuestion(boolean isEnterprise) {
    final StringBuilder builder = new StringBuilder();
    builder.append("Are you sure to abort the evaluation of TalvaTra ");
    // The flag only picks the edition word; false names the professional edition.
    builder.append(isEnterprise ? "Enterprise" : "Professional");
    builder.append("?");
    return builder.toString();
  }

  public static String abortWarning(boolean isEnterprise) {
    final StringBuilder builder = new StringBuilder();
    builder.append("Aborting the evaluation of TalvaTra ");
    builder.append(isEnterprise ? "Enterprise" : "Professional");
    builder.append(" will disable a lot of outstanding features and switch to the time-unlimited free Foundation version.");
    builder.append("\n\n");
    builder.append("Click '");
    // Quotes the continue button's own label, so renaming that button keeps this hint in step.
    builder.append(continueLabel());
    builder.append("' to continue with the free evaluation.");
    return builder.toString();
  }

  public static String restartNotice() {
    final String message = "TalvaTra has to be restarted for the license changes to take effect.";
    return message;
  }

  public static String laterHint(final LabelProvider3 actionResolver) {
    final StringBuilder builder = new StringBuilder();
    builder.append("You can do that now or later");
    // On macOS the sentence ends after "later"; elsewhere the exit action's label is added, giving
    // "... later by using <label>."
    if (!Platform2.isMacOs()) {
      builder.append(" by using ");
      builder.append(actionResolver.getLabel(ActionIds.PROJECT_EXIT));
    }
    builder.append(".");
    return builder.toString();
  }

}
