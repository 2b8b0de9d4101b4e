/*
 * Bridges the checkout panel's primary choice to the operation, passing the owning action's
 * project settings to OperationPanel.runOperation.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CheckOutStartTask extends PrimaryChoiceListener {
    @NotNull
    final OperationPanel task;

    CheckOutStartTask(final CheckOutAction owner, final OperationPanel task) {
        this.owner = owner;
        this.task = task;
    }

    @NotNull
    final CheckOutAction owner;

    @Override
    protected void onPrimary() {
        task.runOperation(owner.settings);
    }
}
