/*
 * Runs on the settings page's primary choice. It notifies the owning view's notification queue
 * about the action and adds every path set from pathsByTarget to the ignored paths. It then saves
 * the settings binding and enables the ignore-case-changes action.
 */
package talvatra;

import java.util.Collection;
import java.util.Set;

class WatchSaveTask extends PrimaryChoiceListener {
  final ActionDescriptor action;
  final SettingsBinding dialogModel;
  final ConfigureWatchingAction owner;

  WatchSaveTask(ConfigureWatchingAction configureWatchingAction, ActionDescriptor action, SettingsBinding dialogModel) {
    this.owner = configureWatchingAction;
    this.action = action;
    this.dialogModel = dialogModel;
  }

  @Override
  protected void onPrimary() {
    owner.owner.notificationQueue.visit(action, true);
    for (Set rootPaths : (Collection<Set>)owner.pathsByTarget.values()) {
      owner.owner.ignoredPaths.addPaths(rootPaths);
    }
    // The save happens only after the ignored paths have been added.
    dialogModel.save();
    owner.owner.setActionEnabled(ActionKeys.windowChangesIgnoreCaseChanges, true);
  }
}
