package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.TextResources;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Lists the repository entries of a working copy directory that are not present locally, lets the
 * user pick those to get, and updates them with the chosen sticky depth.
 */
final class UpdateMoreLoader extends SvnTask {
  @NotNull
  private final NodePath directory;
  @NotNull
  private final UpdateOptions2 options;
  @NotNull
  private final TextResources resources;
  @NotNull
  private final ViewContext context;

  public UpdateMoreLoader(@NotNull NodePath directory, @NotNull UpdateOptions2 options, @NotNull TextResources resources,
                          @NotNull ViewContext context) {
    super(context.getRepositoryProvider(), context.getDialogHost());
    this.directory = directory;
    this.options = options;
    this.resources = resources;
    this.context = context;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog progress, ApplyOptions applyOptions) throws SVNException {
    progress.setMessage(UiStrings2.appendEllipsis("Loading entries"));

    final WorkingCopyModel model = (WorkingCopyModel) directory.getModel();
    final RepositoryLocation location = new RepositoryLocation(directory.getPath(), model.getRootLocation());
    final File file = location.toFile();

    // The info call yields the repository URL of the working copy directory.
    final SvnGetInfo getInfo = repository.createOperationFactory(null).createGetInfo();
    getInfo.setSingleTarget(SvnTarget.fromFile(file));
    final SvnInfo info = getInfo.run();
    final RepositoryUrl url = RepositoryUrl.fromUrl(info.getUrl());

    // Revision -1 lists the head revision; the entries come back as the return value.
    final Collection remoteEntries = repository.getSvnRepository(url, true).getDir("", -1, (SVNProperties) null, (Collection) null);
    // Entries that exist on disk, versioned or not, are already there or obstructed.
    final List missing = new ArrayList();
    for (Iterator it = remoteEntries.iterator(); it.hasNext();) {
      final SVNDirEntry entry = (SVNDirEntry) it.next();
      // Only the name is checked on disk, so anything of that name counts as present, whatever its
      // kind.
      if (!new File(file, entry.getName()).exists()) {
        // The kind decides whether the dialog shows the entry as a directory or a file.
        missing.add(ChangePath.of(RepositoryLocation.child(location, entry.getName()), entry.getKind() == SVNNodeKind.DIR));
      }
    }

    // Only the dialog part is deferred to the returned consumer, which receives its host.
    return host -> {
      // An empty list gives a message instead of a dialog with nothing to tick.
      if (missing.isEmpty()) {
        DialogHelper.showMessage(UpdateStrings.getUpdateMoreTitle(), "Nothing to update", "All entries of " + location.getDisplayPath() + " are present in the working copy.", false, host);
        return;
      }
      final UpdateMoreDialog dialog = new UpdateMoreDialog(missing, options, resources, host);
      dialog.open(new PrimaryChoiceListener() {
        protected void onPrimary() {
          final StatusCacheClient statusClient = new StatusCacheClient(options.getSettings(), host);
          // Selection and depth are read only after the primary choice, once the dialog has stored
          // them.
          final UpdatePathsCommand command = new UpdatePathsCommand(location, dialog.getSelectedEntries(), dialog.getDepth(),
                                                                     new UpdateResultRecorder(context.getSelectionSource(), statusClient));
          CommandExecution.execute(context, command, ViewSpec.create(UpdateStrings.getUpdateMoreTitle(), true));
        }
      });
    };
  }
}
