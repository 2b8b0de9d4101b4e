/*
 * Registers the "revert" shell command and offers it only when every selected path is in one of
 * RevertOperation's two state sets. Before running a RevertOperation through the session, it asks
 * for confirmation. A selection of only directories gets the two-choice dialog, whose answer sets
 * the depth. Other selections get a yes/cancel confirmation and always revert with Depth.EMPTY.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class RevertAction implements ActionHandler {
    public static void register(ShellCommandServer registry) {
        registry.registerCommand("revert", new RevertAction(), UiStrings2.appendEllipsis("Revert"), "Revert");
    }

    private RevertAction() {
    }

    @Override
    public AutoRunMode getState(StatusCache statusCache) {
        if(statusCache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        } else {
            Iterator iterator = statusCache.getPaths().iterator();

            while(iterator.hasNext()) {
                File file = (File)iterator.next();
                CachedFileState fileStatus = statusCache.getFileState(file);
                if(!fileStatus.isInSets(RevertOperation.ignoredStates, RevertOperation.revertableStates)) {
                    return AutoRunMode.NO;
                }
            }

            return AutoRunMode.DEFAULT;
        }
    }

    @Override
    public void execute(StatusCache statusCache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 logger) {
        DialogHost host = session.getHost();
        Depth depth;
        int resultCode;
        if(statusCache.hasOnlyDirectories()) {
            resultCode = (new RevertDialogTask(this, host)).getResultCode();
            // A result code of -1 ends execute without reverting anything.
            if(resultCode == -1) {
                return;
            }

            // the first answer (OK) reverts without recursion
            depth = resultCode == ConfirmChoiceListener.OK?Depth.EMPTY:Depth.INFINITY;
        } else {
            // When the yes/cancel dialog is not answered yes, nothing is reverted.
            if(!(new RevertProgressTask(this, statusCache, host)).isYes()) {
                return;
            }

            depth = Depth.EMPTY;
        }

        // Statuses are collected only after confirmation, so a declined dialog does no status
        // work.
        List statuses = statusCache.collectStatuses(session.getStatusResolver());
        RevertOperation operation = new RevertOperation(statuses, depth, session.getStatusResolver());
        session.execute(operation, ViewSpec.create("Revert", true));
    }
}
