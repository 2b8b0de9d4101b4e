/*
 * Decides whether the "compare" shell command may run for the current selection and, when run,
 * opens a compare for the selected files. register binds a new handler under the command name and
 * gives it the labels "Compare" and "Query". getState grades the cached selection into AutoRunMode
 * values. execute filters the resolved paths and hands them to CompareSelectionRunnable on the SWT
 * thread.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.SwtThreads;

public final class CompareActionHandler implements ActionHandler {
  /**
   * Read by CompareSelectionRunnable for its task executor and logger.
   */
  final WorkspaceContext context;

  public static void register(ShellCommandServer registrar, WorkspaceContext context) {
    registrar.registerCommand("compare", new CompareActionHandler(context), "Compare", "Query");
  }

  private CompareActionHandler(WorkspaceContext context) {
    this.context = context;
  }

  @Override
  public AutoRunMode getState(StatusCache cache) {
    if (cache.getPaths().isEmpty()) {
      return AutoRunMode.NO;
    } else if (!cache.hasOnlyFiles()) {
      // Any path that is not a file gives SKIP.
      return AutoRunMode.SKIP;
    } else {
      // Example: two modified files give QUICK, and one modified file plus one other comparable
      // file give DEFAULT. Any file whose state is outside comparableStates returns NO at once.
      boolean allModified = true;

      for (File file : (List<File>) cache.getPaths()) {
        CachedFileState status = cache.getFileState(file);
        if (!status.isInSets(Collections.EMPTY_SET, EditorOpener.comparableStates)) {
          return AutoRunMode.NO;
        }

        allModified &= status.isInSets(Collections.EMPTY_SET, Collections.singleton(EntryStatusKind.modified));
      }

      // QUICK only when every path passed the modified check. One failing path gives
      // DEFAULT.
      return allModified ? AutoRunMode.QUICK : AutoRunMode.DEFAULT;
    }
  }

  @Override
  public void execute(
      StatusCache cache,
      final CommandSession session,
      CompletionListener completionListener,
      WorkingCopyProject project,
      Logger3 log) {
    // Only entries that still stand on disk as their kind are compared.
    final List<File> selected = new ArrayList();

    for (ChangePath changePath : (List<ChangePath>) cache.mapPaths(session.getStatusResolver())) {
      if (changePath.isApplicable()) {
        selected.add(changePath.getFile());
      }
    }

    // Opening the compare touches the GUI, so it runs through SwtThreads instead of on the calling
    // thread.
    SwtThreads.runInSwtThread(new CompareSelectionRunnable(this, selected, session));
  }
}
