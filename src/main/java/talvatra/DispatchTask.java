/*
 * Runs on the SWT thread for EventDispatcher: it refreshes the frame's model title and then the
 * main tree.
 */
package talvatra;

class DispatchTask implements Runnable {
    final EventDispatcher owner;

    DispatchTask(EventDispatcher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.context.model.refreshTitle();
        owner.context.mainPanel.getTree().refresh();
    }
}
