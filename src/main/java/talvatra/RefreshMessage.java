package talvatra;

/**
 * Immutable snapshot of the refresh status. summary, errors and label may be null. started and
 * finished mark the edges of the busy state.
 */
public class RefreshMessage {
    private final String summary;
    private final String errors;
    private final boolean busy;
    private final boolean started;
    private final boolean finished;
    private final String label;

    public RefreshMessage(String summary, String errors, boolean busy, boolean finished, boolean started, String label) {
        this.summary = summary;
        this.errors = errors;
        this.busy = busy;
        this.finished = finished;
        this.started = started;
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public String getErrors() {
        return errors;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getLabel() {
        return label;
    }
}
