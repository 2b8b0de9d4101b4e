/*
 * A change listener that reloads the frame's transactions every time it is notified.
 */
package talvatra;

class JobRefresher implements ChangeDispatchListener {
    final ProjectFrame context;

    JobRefresher(ProjectFrame context) {
        this.context = context;
    }

    public void notifyChanged() {
        context.transactions.reload();
    }
}
