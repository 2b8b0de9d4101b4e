/*
 * DelayedTask whose execution recomputes the owning ChangesSummary's label text through
 * updateSummary.
 */
package talvatra;

class SummaryUpdater extends DelayedTask {
    final ChangesSummary owner;

    SummaryUpdater(ChangesSummary summary, int delay, boolean flag) {
        super(delay, flag);
        this.owner = summary;
    }

    @Override
    protected void execute() {
        owner.updateSummary();
    }
}
