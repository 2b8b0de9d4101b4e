/*
 * Handles the primary choice of the remove dialog. It reads the entered commit message and
 * prepares a query task for the first entry's parent. It resolves each selected path against the
 * repository root and submits a RemoveCommitTask to the session repository, with these URLs, the
 * message and the query task.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RemoveTask extends PrimaryChoiceListener {
    final RemoveCommand location;
    final CommitMessagePanel dialog;
    final List entries;
    final DialogHost owner;

    RemoveTask(RemoveCommand command, CommitMessagePanel panel, List list, DialogHost host) {
        location = command;
        dialog = panel;
        entries = list;
        owner = host;
    }

    @Override
    protected void onPrimary() {
        String message = dialog.getEnteredMessage();
        // Afterwards the browser loads the first entry's parent; the list is non-empty because the
        // command returns early when empty.
        SvnTask task = location.browser.performQuery(((SelectedEntry) entries.get(0)).getPath().getParent(), entries);
        List list = new ArrayList();
        RepositoryUrl root = location.browser.getRepositoryRoot();
        for (Iterator iterator = SelectedEntry.toPaths(entries).iterator(); iterator.hasNext();) {
            RepoPath path = (RepoPath) iterator.next();
            // Each relative path becomes an absolute URL under the root, in the same order as the
            // entries.
            list.add(root.resolve(path));
        }

        RemoveCommitTask commitTask = new RemoveCommitTask(list, message, location.browser.getProvider(), owner, task);
        location.browser.getSessionRepository().submit(commitTask);
    }
}
