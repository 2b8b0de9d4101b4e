/*
 * Receives the tag-check result from CommitStarter. It either opens the commit dialog at once or
 * asks for confirmation first through CommitCheckTask.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CommitResultHandler implements ResourceConsumer {
    final CommitStarter owner;
    final boolean allowed;

    CommitResultHandler(CommitStarter owner, boolean allowed) {
        this.owner = owner;
        this.allowed = allowed;
    }

    /**
     * When allowed is false the check dialog is skipped. When it is true the check dialog opens,
     * and commitNow runs only from CommitCheckTask's primary choice.
     */
    public void accept(@NotNull DialogHost host) {
        if (!allowed) {
            commitNow(host);
            return;
        }

        ShellDialog check = owner.owner.createCheckDialog(host);
        DialogResultHandler consumer = new CommitCheckTask(this, host);
        check.open(consumer);
    }

    final void commitNow(DialogHost host) {
        // Uses the host passed in rather than the action's shell, and passes a null commit
        // message, unlike CommitAction.submitItems.
        ItemTreeDialog.createDialog(owner.paths, true, null, owner.owner.revisions.getProject(), owner.owner.settings, owner.owner.workspace, owner.owner.refresher, owner.owner.notifier, owner.owner.listener, owner.owner.auth, owner.owner.comparator, owner.owner.history, owner.owner.context, host).open(DialogResultHandler.NO_OP);
    }
}
