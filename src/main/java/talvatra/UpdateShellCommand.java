package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The update command: decides when it may run automatically and starts the update after the
 * dialog.
 */
public final class UpdateShellCommand implements UpdateResultListener, ActionHandler {
  private final WorkspaceContext appContext;

  public static void register(ShellCommandServer registry, WorkspaceContext appContext) {
    registry.registerCommand("update", new UpdateShellCommand(appContext), UiStrings2.appendEllipsis("Update"), "Main");
  }

  private UpdateShellCommand(WorkspaceContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public AutoRunMode getState(StatusCache cache) {
    // An empty selection never runs automatically.
    if (cache.getPaths().isEmpty()) {
      return AutoRunMode.NO;
    } else {
      boolean allHaveEntries = true;

      CachedFileState state;
      // A single path outside the default flags or node kinds prevents automatic running.
      for(Iterator iterator = cache.getPaths().iterator(); iterator.hasNext(); allHaveEntries &= state.hasNodeEntry()) {
        File file = (File)iterator.next();
        state = cache.getFileState(file);
        if (!state.isInSets(UpdateCommand.defaultFlags, UpdateCommand.defaultNodeKinds)) {
          return AutoRunMode.NO;
        }
      }

      // QUICK only when every path has a node entry; otherwise DEFAULT.
      return allHaveEntries ? AutoRunMode.QUICK : AutoRunMode.DEFAULT;
    }
  }

  @Override
  public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 logger) {
    // The selected paths become repository locations, and their common ancestor decides which URL
    // is handed to the dialog.
    List locations = cache.forPaths(session.getStatusResolver());
    RepositoryLocation commonLocation = RepositoryLocation.commonAncestor(locations);
    // The repository URL is null when the locations have no common ancestor.
    RepositoryUrl url = commonLocation != null ? cache.getEntryInfo(commonLocation.toFile()) : null;
    UpdateOptions2 options = session.getOptions();
    DialogHost host = session.getHost();
    // The options depend on whether only directories are selected.
    UpdateOptions updateOptions = UpdateOptions.createUpdateOptions(cache.hasOnlyDirectories());
    UpdateTaskProvider dialogTask = new UpdateTaskProvider(this, url, cache, updateOptions, session, options, host);
    // Nothing runs unless the dialog is confirmed.
    if (dialogTask.isYes()) {
      // The updater is built only after confirmation, from the workflow factories of the
      // application context.
      WorkingCopyUpdater updater = UpdateWorkflowProvider.create(this.appContext.getWorkflowSettings().getFactories()).create(host);
      ArrayList targets = new ArrayList();
      Iterator iterator = locations.iterator();

      while(iterator.hasNext()) {
        RepositoryLocation location = (RepositoryLocation)iterator.next();
        // Every location is updated with the same depth.
        targets.add(new UpdateTarget(location, updateOptions.getDepth()));
      }

      // The view title names the revision of the options; this command is passed as the listener,
      // and its recordUpdate does nothing.
      session.execute(new UpdateCommand(targets, updateOptions, this, session.getStatusResolver(), updater), ViewSpec.create(UpdateAction.describeRevision(updateOptions.getRevision()), true));
    }
  }

  /**
   * This command records no updates.
   */
  @Override
  public void recordUpdate(RepositoryLocation location, Depth depth, long revision, boolean flag) {
  }
}
