package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

/**
 * Texts of the action that opens a repository browser, and the task that opens a URL in one.
 */
final class BrowserTasks {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.repositoryBrowser");

  public static String getActionText() {
    return UiStrings2.appendEllipsis(RepositoryBrowserTexts.getTitle());
  }

  public static String getActionToolTip() {
    return "Opens a new repository browser window.";
  }

  /**
   * The URL is parsed off the SWT thread; the window opens it at the revision afterwards. Without
   * a URL the task opens nothing.
   */
  @NotNull
  public static TaskRunner2 createOpenTask(@NotNull final RepositoryBrowserWindow window, @Nullable final String decodedUrl, @Nullable final Long revision) {
    return new TaskRunner2() {
      public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
        if (decodedUrl == null) {
          return null;
        }
        final RepositoryUrl url;
        try {
          url = RepositoryUrl.parseDecoded(decodedUrl);
        }
        catch (SVNException e) {
          LOG.error("Invalid repository URL " + decodedUrl, e);
          return null;
        }
        return new ResourceConsumer() {
          public void accept(@NotNull DialogHost dialogHost) {
            window.openNode(UrlRevision.create(url, revision), revision);
          }
        };
      }
    };
  }
}
