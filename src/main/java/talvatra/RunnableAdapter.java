package talvatra;

/**
 * Turns refresh events into updates.
 */
final class RunnableAdapter implements Updatable2
{
    final Updatable runnable;

    RunnableAdapter(Updatable runnable) {
        this.runnable = runnable;
    }

    public void refresh() {
        runnable.update();
    }
}
