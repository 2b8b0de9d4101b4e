/*
 * Delayed action that, when it fires, saves the file monitor's status store through flushDatabase.
 */
package talvatra;

class FlushTimer extends DelayedAction {
    FlushTimer(FileMonitorThread outer, boolean repeat) {
        super(repeat);
        monitor = outer;
    }

    @Override
    protected void execute() {
        monitor.flushDatabase();
    }

    final FileMonitorThread monitor;
}
