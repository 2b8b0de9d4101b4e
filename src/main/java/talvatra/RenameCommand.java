/*
 * Shell-command form of rename. getState returns DEFAULT only when a single file exists and every
 * path is unversioned and in allowed states. execute asks for a new name through a blocking dialog
 * task, then renames within the same parent directory.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Command for renaming a single local file or directory.
 */
public final class RenameCommand
    implements ActionHandler
{
  /**
   * Registers the rename command.
   */
  public static void register(ShellCommandServer registry) {
    registry.registerCommand("rename", new RenameCommand(), UiStrings2.appendEllipsis("Rename"), "Local");
  }

  private RenameCommand()
  {
  }

  public AutoRunMode getState(StatusCache status)
  {
    if(status.getPaths().isEmpty())
      return AutoRunMode.NO;
    if (status.getSingleFile() == null)
      return AutoRunMode.NO;

    // Every path must pass isInSets for QUIET_STATES and VirtualAwareCopyOperation.allowedKinds,
    // and none may be versioned. The first failing path returns NO.
    for (File f : (List<File>) status.getPaths()) {
      if (!status.getFileState(f).isInSets(StatusCategory.QUIET_STATES, VirtualAwareCopyOperation.allowedKinds))
        return AutoRunMode.NO;
      if (status.isVersioned(f))
        return AutoRunMode.NO;
    }
    return AutoRunMode.DEFAULT;
  }

  public void execute(StatusCache status, CommandSession session, CompletionListener listener, WorkingCopyProject project,
                      Logger3 logger) {
    List list = status.forPaths(session.getStatusResolver());
    if (list.size() != 1)
      return;
    RepositoryLocation location = (RepositoryLocation) list.get(0);
    boolean onlyDirectories = status.hasOnlyDirectories();
    // onlyDirectories is passed as the provider's copy flag, and a null dialog ends the command
    // without running anything.
    RenameDialog dialog = (RenameDialog) (new RenameDialogProvider(this, session, location, onlyDirectories).getHandle());
    if (dialog == null)
      return;
    RepositoryLocation target = RepositoryLocation.child(location.getParent(true), dialog.getEnteredName());
    // Only directories use CopyOrMoveOperation; anything else goes through VirtualAwareCopyOperation.
    session.execute(onlyDirectories ? new CopyOrMoveOperation(Collections.singleton(location), target, true) : new VirtualAwareCopyOperation(location, target, true),
                   ViewSpec.create("Rename", true));
  }
}
