/*
 * Turns update-service callbacks into notifications registered with the notification service.
 * Update offers, major releases and info prompts all go through postUpdateCheck as browser-link
 * notices keyed by type. Surveys become SurveyNotification objects, and download progress becomes
 * start or restart notices. A successful download also asks the restart controller for a restart.
 * Broken-installation failures show a warning dialog instead of a notice. The non-private fields
 * are read by the notices this class creates; e.g. SurveyNotification uses context and
 * notificationService.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

public final class UpdateNotifier implements ResultCallbacks {
  final NotificationService notificationService;
  final RestartController messageSink;
  private final TaskExecutor settings;
  final String channel;
  final AppContext context;

  public UpdateNotifier(@NotNull NotificationService notificationService, @NotNull RestartController messageSink, @Nullable TaskExecutor settings, String channel, @NotNull AppContext context) {
    this.notificationService = notificationService;
    this.messageSink = messageSink;
    this.settings = settings;
    this.channel = channel;
    this.context = context;
  }

  @Override
  public void onChoice(int build, @NotNull String description, String title, @NotNull String downloadHtml, @NotNull String url, @NotNull Registry listener) {
    // The build number becomes the detail text, with the description as summary and the title as
    // headline.
    postUpdateCheck("version", String.valueOf(build), description, title, null, url, null);
  }

  @Override
  public void onRequest(@NotNull String name, @NotNull String version, @NotNull String note, @NotNull String downloadMessage, @NotNull String upgradePolicy, @NotNull String downloadUrl, @NotNull Registry listener) {
    // Major release: no detail text, the version as summary, the note as headline and the upgrade
    // policy as details.
    postUpdateCheck("major", null, version, note, upgradePolicy, downloadUrl, null);
  }

  @Override
  public void onPrompt(@NotNull String name, @NotNull String label, @NotNull String notes, @NotNull String visitMessage, @NotNull String url, @NotNull Registry callback) {
    // Only info prompts carry a callback; it records the prompt name as known info in the
    // registry.
    postUpdateCheck("info", name, label, notes, null, url, new CallbackRunnable(this, callback, name));
  }

  @Override
  public void onResource(@NotNull BundleDescriptor survey, @NotNull Registry callback) {
    // The id is "survey-" plus the survey name, e.g. a survey named beta gets survey-beta.
    notificationService.register(new SurveyNotification(this, "survey-" + survey.getName(), null, survey.getVersion(), NoticeSeverity.INFO, null, false, survey, callback));
  }

  @Override
  public void reportFetchStarted(@NotNull String version, int buildNumber) {
    // Start and success notices share the id update-fetch-<version>, e.g. update-fetch-2.1 for
    // version 2.1.
    notificationService.register(new DownloadNoticeOption(this, "update-fetch-" + version, "start", "Download of version " + version + " (build " + buildNumber + ") started.", NoticeSeverity.INFO, null, true));
  }

  @Override
  public void reportFetchSucceeded(@NotNull String version, int buildNumber) {
    notificationService.register(new RestartNoticeOption(this, "update-fetch-" + version, "success", "Download of version " + version + " (build " + buildNumber + ") successful.", NoticeSeverity.INFO, null, false));
    // The restart is requested right after the success notice is registered.
    messageSink.requestRestart("The downloaded program update should be applied now.");
  }

  @Override
  public void reportFailure(@NotNull SelfUpdateResult problem, @NotNull String version, @NotNull String image) {
    // Only these two installation problems show a dialog. Other failures become a warning notice
    // whose id includes the current time in milliseconds, so failures at different moments get
    // distinct ids.
    if (problem == SelfUpdateResult.INSTALLATION_BROKEN || problem == SelfUpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED) {
      DialogHelper.showWarning(AppInfo.getName(), version, image, true, SwtThreads.getSharedContext().getActiveHandle());
    }
    else {
      notificationService.register(new LabelledNotice(this, "update-fetch-problem-" + System.currentTimeMillis(), null, version, NoticeSeverity.WARNING, null, true, image));
    }
  }

  private void postUpdateCheck(@NotNull String type, String detailsText, String summary, String headline, String details, String url, Runnable callback) {
    // The id is update-check- plus the type, so the version, major and info checks each have a
    // fixed id, and the severity is INFO for each.
    notificationService.register(new BrowserLinkNotice(this, "update-check-" + type, detailsText, summary, NoticeSeverity.INFO, null, true, headline, details, url, callback));
  }
}
