package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Makes a revision selector whose log browser starts from the dialog's current target.
 */
final class RevisionSelectorFactory {
  private RevisionSelectorFactory() {
  }

  @NotNull
  public static RevisionSelector create(String label, @NotNull ServiceContext3 context, @NotNull DialogHost owner, @NotNull final ValidationCallback callback, @NotNull Composite parent, String helpId) {
    // The callback is asked on every call, so the selector follows the dialog's target as it
    // changes rather than the one at creation.
    return LogBrowser.createView(label, context, owner, new SelectionSource() {
      public UrlRevision getCurrentRevision() {
        return callback.getTargetSelection();
      }

      public RepositoryUrl getUrl() {
        return callback.getTargetUrl();
      }

      public RepositoryUrlFormatter getUrlFormatter() {
        return callback.getUrlFormatter();
      }

      public LogLineSink getMessageWriter() {
        return callback.getMessageWriter();
      }

      public LayoutPaths lookupNode(RepositoryUrl url) {
        return callback.lookupNodeInfo(url);
      }
    }, parent, helpId);
  }
}
