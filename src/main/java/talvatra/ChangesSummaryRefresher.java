/*
 * Trigger that asks the summary's delayed updater for a refresh whenever the table's rows change.
 */
package talvatra;

class ChangesSummaryRefresher implements Trigger {
    final ChangesSummary owner;

    ChangesSummaryRefresher(ChangesSummary summary) {
        this.owner = summary;
    }

    public void fire() {
        owner.updateScheduler.requestRefresh();
    }
}
