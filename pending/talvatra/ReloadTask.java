/*
 * When a background task finishes, it applies the frame's current state kind, but skips this while
 * the frame has a repaint listener.
 */
package talvatra;

class ReloadTask extends BackgroundTask {
    final ProjectFrame context;

    ReloadTask(ProjectFrame context, ProgressLog log) {
        super(log);
        this.context = context;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        if (context.hasRepaintListener()) {
            return;
        }
        context.stateKind.apply();
    }
}
