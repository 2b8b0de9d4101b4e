/*
 * Registers the "resolve" shell command and decides from the cached status whether the command can
 * run. When it runs, it asks for a conflict choice and passes a ResolveConflictsOperation to the
 * session. A selection of only directories gets a dialog that also supplies a depth. Other
 * selections get a file-choice dialog and always use Depth.EMPTY. Each dialog comes from a
 * blocking task, and a null handle ends execute without starting anything.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

public final class ResolveAction implements ActionHandler {
    public static void register(ShellCommandServer registry) {
        // The constructor is private, so this registration is the only place a ResolveAction is
        // created.
        registry.registerCommand("resolve", new ResolveAction(), UiStrings2.appendEllipsis("Resolve"), "Revert");
    }

    private ResolveAction() {
    }

    @Override
    public AutoRunMode getState(StatusCache statusCache) {
        // An empty selection returns NO, and so does a mix of files and directories.
        if(statusCache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        } else if(!statusCache.hasOnlyFiles() && !statusCache.hasOnlyDirectories()) {
            return AutoRunMode.NO;
        } else {
            boolean quick = true;
            Iterator iterator = statusCache.getPaths().iterator();

            while(iterator.hasNext()) {
                File file = (File)iterator.next();
                CachedFileState fileStatus = statusCache.getFileState(file);
                // A path passes if it is in the resolvable or conflict kinds, or if it is
                // scheduled. Any other path makes the whole command unavailable.
                if(!fileStatus.isInSets(ResolveConflictsOperation.resolvableKinds, ResolveConflictsOperation.conflictKinds) && !fileStatus.isScheduled()) {
                    return AutoRunMode.NO;
                }

                // quick stays true only while no path so far has a node entry. For example, two
                // conflicted files without entries give QUICK, and one file with an entry turns
                // the result into DEFAULT.
                quick &= !fileStatus.hasNodeEntry();
            }

            return quick?AutoRunMode.QUICK:AutoRunMode.DEFAULT;
        }
    }

    @Override
    public void execute(StatusCache statusCache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 logger) {
        // Statuses are collected before any dialog opens, so the operation works on the selection
        // as it was when execute started.
        List statuses = statusCache.collectStatuses(session.getStatusResolver());
        ResolveConflictsOperation operation;
        if(statusCache.hasOnlyDirectories()) {
            ConflictResolveDialog resolveDialog = (ConflictResolveDialog)(new ResolveConflictDialogTask(this, session)).getHandle();
            if(resolveDialog == null) {
                return;
            }

            // Only the directory dialog supplies a depth; the file branch below fixes it at EMPTY.
            Depth depth = resolveDialog.getChosenDepth();
            SVNConflictChoice choice = resolveDialog.getChoice();
            operation = new ResolveConflictsOperation(statuses, depth, choice, session.getStatusResolver());
        } else {
            ConflictFileChoiceDialog choiceDialog = (ConflictFileChoiceDialog)(new ResolveChoiceDialogTask(this, session)).getHandle();
            if(choiceDialog == null) {
                return;
            }

            SVNConflictChoice choice = choiceDialog.getChoice();
            // Files are resolved one by one with no recursion.
            operation = new ResolveConflictsOperation(statuses, Depth.EMPTY, choice, session.getStatusResolver());
        }

        session.execute(operation, ViewSpec.create("Resolve", true));
    }
}
