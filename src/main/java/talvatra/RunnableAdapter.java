/*
 * Adapts an Updatable to a refresh listener, calling update on every refresh.
 */
package talvatra;

final class RunnableAdapter implements StateRefreshListener
{
    final Updatable runnable;

    RunnableAdapter(Updatable runnable) {
        this.runnable = runnable;
    }

    public void refresh() {
        runnable.update();
    }
}
