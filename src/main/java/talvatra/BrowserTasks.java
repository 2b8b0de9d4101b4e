package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Texts of the action that opens a repository browser, and the task that shows the URL and
 * revision a browser window shows in its title.
 */
final class BrowserTasks {
  public static String getActionText() {
    return UiStrings2.appendEllipsis(RepositoryBrowserTexts.getTitle());
  }

  public static String getActionToolTip() {
    return "Opens a new repository browser window.";
  }

  /**
   * The title is "URL (Revision n) - Repository Browser - product"; without a URL it starts with
   * the browser's name, and without a revision the revision is left out.
   */
  @NotNull
  public static TaskRunner2 createOpenTask(@Nullable final String decodedUrl, @Nullable final Long revision) {
    return new TaskRunner2() {
      // The title is built when the task runs; the returned consumer only sets it on the host's
      // shell.
      public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
        final StringBuilder title = new StringBuilder();
        // A revision without a URL is never shown; the title then starts with the browser's name.
        if (decodedUrl != null) {
          title.append(decodedUrl);
          if (revision != null) {
            // With a URL and a revision this gives the URL, then the revision label and number in
            // parentheses.
            title.append(" (").append(LogStrings.getRevisionLabel()).append(' ').append(revision).append(')');
          }
          title.append(" - ");
        }
        title.append(RepositoryBrowserTexts.getTitle()).append(" - ").append(AppInfo.getProductName());
        return new ResourceConsumer() {
          public void accept(@NotNull DialogHost dialogHost) {
            dialogHost.getShell().setText(title.toString());
          }
        };
      }
    };
  }
}
