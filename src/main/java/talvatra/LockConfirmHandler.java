/*
 * Turns the lock dialog's answer into a scheduled OpenFilesAction registered through
 * CommandWrapper. On OK, every file that needs a lock is passed for locking. On No, the set is
 * empty, so the open commands still run but no file is locked. Both paths pass on the dialog's
 * comment and checkbox results.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LockConfirmHandler extends ConfirmChoiceListener {
    final List files;
    final LockConfirmDialog dialog;
    final ViewContext window;
    final List openFiles;
    final ProjectView editorConfig;
    final ChangeDetector context;
    final StatusResolver lockRefresher;

    LockConfirmHandler(List list, LockConfirmDialog confirmDialog, ViewContext view, List commands, ProjectView projectView, ChangeDetector changeCallback, StatusResolver statusResolver) {
        super();
        files = list;
        dialog = confirmDialog;
        window = view;
        openFiles = commands;
        editorConfig = projectView;
        context = changeCallback;
        lockRefresher = statusResolver;
    }

    @Override
    protected void onOk() {
        // Copying the list into a HashSet means a duplicate location is locked only once.
        lockFiles(new HashSet(files));
    }

    @Override
    protected void onNo() {
        lockFiles(Collections.emptySet());
    }

    /**
     * The dialog's stored answers are read when this method is called. With an empty set they are
     * passed along, but OpenFilesAction.run never uses them.
     */
    private void lockFiles(Set set) {
        String s = dialog.getLockMessage();
        boolean stealLock = dialog.isStealLock();
        boolean updateBeforeLock = dialog.isUpdateBeforeLock();
        CommandWrapper.register(window, new OpenFilesAction(openFiles, set,
                s, updateBeforeLock, stealLock,
                editorConfig, context, this.lockRefresher));
    }
}
