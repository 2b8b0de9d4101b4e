package talvatra;

/**
 * Turns refresh events into updates.
 */
final class RunnableAdapter implements Refreshable3
{
    final Updatable runnable;

    RunnableAdapter(Updatable runnable) {
        this.runnable = runnable;
    }

    public void refresh() {
        runnable.update();
    }
}
