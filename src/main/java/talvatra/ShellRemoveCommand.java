package talvatra;

import java.io.File;
import java.util.List;

/**
 * Registers the "Remove" command under the "Local" group.
 */
public final class ShellRemoveCommand implements ActionHandler {
    /**
     * Only this method creates an instance. The label gets an ellipsis because execute opens a
     * dialog first.
     */
    public static void register(ShellCommandServer registry) {
       registry.registerCommand("remove", new ShellRemoveCommand(),UiStrings2.appendEllipsis("Remove"),
               "Local");
    }

    private ShellRemoveCommand() {
    }

    /**
     * Not offered for an empty selection, for any path in an unsupported state, or for any path
     * reported as versioned.
     */
    public AutoRunMode getState(StatusCache informationProvider) {
        if (informationProvider.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        }
        // Every path must pass both checks. The first path that fails turns the command off for
        // the whole selection.
        for (final File f : (List<File>) informationProvider.getPaths()) {
            if (!informationProvider.getFileState(f).isInSets(ScheduleRemovalOperation.SECONDARY_STATES, ScheduleRemovalOperation.PRIMARY_STATES)) {
                return AutoRunMode.NO;
            }
            if (informationProvider.isVersioned(f)) {
                return AutoRunMode.NO;
            }
        }
        return AutoRunMode.DEFAULT;
    }

    public void execute(StatusCache informationProvider, CommandSession commandSession, CompletionListener completionListener, WorkingCopyProject project, Logger3 logger) {
        RemoveOptionsDialogProvider provider = new RemoveOptionsDialogProvider(this, informationProvider, commandSession);
        // A null handle means the dialog produced no result and nothing is removed.
        final RemoveOptionsDialog removeOptionsDialog = (RemoveOptionsDialog)provider.getHandle();
        if (removeOptionsDialog == null) {
            return;
        }
        // Both options are read once here and passed to the operation as plain values.
        final boolean deleteFiles = removeOptionsDialog.isDeleteFilesSelected();
        final boolean force = removeOptionsDialog.isSecondOptionSelected();
        // Removes the session's current paths, which are not necessarily the ones checkState
        // examined.
        commandSession.execute(new ScheduleRemovalOperation(informationProvider.forPaths(commandSession.getStatusResolver()), deleteFiles, force), ViewSpec.create("Remove", true));
    }

}
