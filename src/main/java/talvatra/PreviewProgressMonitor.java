package talvatra;

/**
 * Stops a preview's diff, by throwing, once its task is cancelled.
 */
final class PreviewProgressMonitor implements ProgressListener {
    private final ApplyOptions options;

    PreviewProgressMonitor(PreviewComparer comparer, ApplyOptions options) {
        this.options = options;
    }

    /**
     * Every report and finish run the same check, so a cancel is noticed at each progress step.
     */
    public void reportProgress(long step, double progress, ProgressPhase phase) {
        Preconditions.check(options);
    }

    public void finish() {
        Preconditions.check(options);
    }
}
