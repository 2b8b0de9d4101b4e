/*
 * Notification that offers a survey with three actions: vote, remind later and skip. listItems
 * writes the survey contact into the given sink and returns the three actions, and validate runs
 * the action whose label matches the chosen string.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.StyleSink;

class SurveyNotification extends ActionDescriptor {
  /**
   * These labels come from commandKey and identify the chosen action in validate; a string that
   * matches none of them is ignored.
   */
  private final String voteLabel = commandKey("vote");
  private final String remindLabel = commandKey("remind-later");
  private final String skipLabel = commandKey("skip");

  final UpdateNotifier notifier;
  final BundleDescriptor survey;
  final Registry callback;

  SurveyNotification(UpdateNotifier notifier, String idPrefix, String shortText, String text, NoticeSeverity type, Subscription icon, boolean viewedItem, BundleDescriptor survey, Registry callback) {
    super(idPrefix, shortText, text, type, icon, viewedItem);

    this.notifier = notifier;
    this.survey = survey;
    this.callback = callback;
  }

  @Override
  public List listItems(@NotNull StyleSink kit) {
    kit.append(survey.getContact());

    return Arrays.asList(
      new NoticeAction(voteLabel, survey.getVendor()),
      new NoticeAction(remindLabel, "Remind me later"),
      new NoticeAction(skipLabel, "Skip survey")
    );
  }

  @Override
  public void validate(@NotNull String str) {
    if (str.equals(voteLabel)) {
      // Vote and remind later both dismiss with false; only skip passes true, after recording the
      // survey name as known in the registry.
      SurveyLauncher.open(survey, notifier.context, SwtThreads.getSharedContext().getActiveHandle());
      notifier.notificationService.dismiss(this, false);
    }
    else if (str.equals(remindLabel)) {
      notifier.notificationService.dismiss(this, false);
    }
    else if (str.equals(skipLabel)) {
      callback.addKnownSurvey(survey.getName());
      notifier.notificationService.dismiss(this, true);
    }
  }
}
