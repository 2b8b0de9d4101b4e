/*
 * Layout callback that runs the summary update immediately rather than waiting for the updater's
 * delay.
 */
package talvatra;

class ChangesSummaryReloader implements TableChangeCallback {
    final ChangesSummary owner;

    ChangesSummaryReloader(ChangesSummary summary) {
        this.owner = summary;
    }

    public void execute() {
        owner.updateScheduler.runNow();
    }
}
