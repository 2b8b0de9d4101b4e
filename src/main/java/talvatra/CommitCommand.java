/*
 * Registers and runs the "commit" command. getState decides from the cached status of the selected
 * paths whether the command is offered and in which mode. execute collects the paths and hands
 * them to a CommitTask on the SWT thread. The file and directory status filters are chosen once,
 * in the constructor, from the license state's hasAnyDate result, and both steps use them.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Commits files and folders.
 *
 */
public final class CommitCommand implements ActionHandler {
  final WorkspaceContext context;
  final DatedLicense state;
  private final Set fileFilters;
  private final Set dirFilters;

  /**
   * Binds a new instance to the "commit" name, labelled "Commit" with an ellipsis appended.
   */
  public static void register(ShellCommandServer registry, WorkspaceContext context) {
    registry.registerCommand("commit", new CommitCommand(context), UiStrings2.appendEllipsis("Commit"), "Main");
  }

  private CommitCommand(WorkspaceContext context) {
    state = context.getState();
    this.context = context;
    // hasAnyDate is read only here, so the filter sets stay fixed for the life of this command.
    this.fileFilters = CommitExecutor.selectUnlockStates(state.hasAnyDate());
    this.dirFilters = CommitExecutor.selectCommitStates(state.hasAnyDate());
  }

  /**
   * Returns NO for an empty selection, and also when a path matches neither the filters nor,
   * through its parent directory, the filters. If at least one path matches, the result is QUICK
   * only when every matching path keeps autoCommit true; otherwise it is DEFAULT.
   */
  public AutoRunMode getState(StatusCache cache) {
    if (cache.getPaths().isEmpty()) {
      return AutoRunMode.NO;
    }

    boolean matches = false;
    boolean autoCommit = true;
    for (Iterator i = cache.getPaths().iterator(); i.hasNext();) {
      File file = (File)i.next();
      CachedFileState fileStatus = cache.getFileState(file);
      if (fileStatus.isInSets(fileFilters, dirFilters)) {
        matches = true;
        // A matching path keeps autoCommit true if it has a node entry; without one, it must pass
        // isInSets with an empty first set and the directory filters minus the unchanged status.
        autoCommit &= fileStatus.hasNodeEntry() || !fileStatus.hasNodeEntry() && fileStatus.isInSets(Collections.emptySet(), EntryStatusKind.minus(dirFilters, EntryStatusKind.unchanged));
      }
      else {
        // A path that does not match is tolerated only when its parent's state matches, and it
        // does not set matches; a root path with no parent yields NO.
        File parentFile = file.getParentFile();
        if (parentFile == null) {
          return AutoRunMode.NO;
        }
        CachedFileState fileState = cache.getFileState(parentFile);
        if (!fileState.isInSets(fileFilters, dirFilters)) {
          return AutoRunMode.NO;
        }
      }
    }

    if (!matches) {
      return AutoRunMode.NO;
    }

    return autoCommit ? AutoRunMode.QUICK : AutoRunMode.DEFAULT;
  }

  public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 logger) {
    // The paths are resolved from the cache before the switch to the SWT thread, so CommitTask
    // receives a ready list.
    List paths = cache.forPaths(session.getStatusResolver());
    DialogHost settings = session.getDialogHost();
    
    SwtThreads.runInSwtThread(new CommitTask(this, cache, session, paths, project, settings));
  }

  static CommandInvoker wrapAction(CommandSession action) {
    return new ActionAdapter(action);
  }
}
