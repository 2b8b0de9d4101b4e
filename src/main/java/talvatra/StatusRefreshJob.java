/*
 * Delayed task that applies the owner's pending status text and pending flag to the action once
 * the delay has passed.
 */
package talvatra;

class StatusRefreshJob extends DelayedTask {
  final StatusRefreshAction owner;

  StatusRefreshJob(StatusRefreshAction actionLabel, int delayMillis, boolean mergeDuringDelay) {
    super(delayMillis, mergeDuringDelay);
    this.owner = actionLabel;
  }

  @Override
  protected void updateDisplay() {
    owner.setDescription(owner.pendingStatus);

    owner.imageUpdater.reset();

    if (owner.pendingEnabled) {
      // While pending, the updater animates the icon.
      owner.imageUpdater.setAnimated(true);
    } else {
      owner.imageUpdater.setAnimated(false);
      owner.setIcon(owner.defaultImage);
      // Replaces the pendingStatus description set at the top.
      owner.setDescription(RevisionActionTexts.getRefreshDescription());
    }

    owner.setPending(owner.pendingEnabled);
  }
}
