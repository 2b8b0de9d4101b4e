package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Asks for a repository URL and copies it, at HEAD, into the selected working copy directory.
 */
public final class CopyUrlWcAction extends SingleSelectionAction {

  final ServiceContext2 project;

  public CopyUrlWcAction(@NotNull ActionSelectionContext actionContext, @NotNull ServiceContext2 project, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.project = project;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection list, ItemSelection items) {
    final DirectoryNodeStatus node = items.getSingle();
    // Needs one available item that is a directory, because the copy is placed inside it.
    return items.isSingleAvailable(true) && node != null && node.isDirectory();
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
    // Only item selections are handled here; reaching the list path throws.
    throw new IllegalStateException();
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items) {
    // isApplicable already required a single item; checkNotNull guards that here.
    final RepositoryLocation targetDir = Diagnostics.checkNotNull(items.getSingle()).getNode();
    final NameInputDialog dialog = new NameInputDialog("", "Copy URL-WC", "Copy from the repository", "Enter the URL to copy into " + targetDir.getDisplayPath() + ".", "URL", "Copy", context.getWindow());
    dialog.openWithResultHandler(new PrimaryChoiceListener() {
      @Override
      protected void onPrimary() {
        // Read only after the user confirmed the dialog.
        final String url = dialog.getValue();
        CommandExecution.execute(context, new CommandFactory() {
          public ResourceConsumer createCommand(Repository repository, ResultSink results, ProgressMonitor monitor, ProgressLog log, ApplyOptions options) throws SVNException {
            // The text must be a URI-encoded URL; a malformed one fails here with an SVNException
            // from the command.
            final SVNURL source = SVNURL.parseURIEncoded(url);
            final SvnOperationFactory factory = repository.createOperationFactory(results.createEventHandler(log, options));
            final SvnCopy copy = factory.createCopy();
            copy.addCopySource(SvnCopySource.create(SvnTarget.fromURL(source, SVNRevision.HEAD), SVNRevision.HEAD));
            // The copy is named after the last segment of the URL path, e.g. .../trunk/lib becomes
            // lib inside the selected directory.
            copy.setSingleTarget(SvnTarget.fromFile(new File(targetDir.toFile(), new File(source.getPath()).getName())));
            // An existing file or directory of that name makes the copy fail instead of copying
            // into it.
            copy.setFailWhenDstExists(true);
            copy.run();
            return null;
          }
        }, ViewSpec.create("Copy URL-WC"));
      }
    });
  }
}
