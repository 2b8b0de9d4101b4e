package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the survey dialog for a survey the update check has found.
 */
final class SurveyLauncher {
  private SurveyLauncher() {
  }

  public static void open(@NotNull BundleDescriptor survey, @NotNull AppContext context, @NotNull DialogHost host) {
    // The installation comes from the update checker held by context.
    ResourceDialogHelper.show(survey, context.getUpdateCheckerRef().installation, host);
  }
}
