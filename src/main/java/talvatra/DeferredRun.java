/*
 * Holds a command factory and view spec so that StatusView.execute can be run again later, on the
 * SWT thread, with the same two arguments.
 */
package talvatra;

class DeferredRun implements Runnable {
    final CommandFactory contentModel;
    final ViewSpec state;
    final StatusView view;

    DeferredRun(StatusView view, CommandFactory factory, ViewSpec spec) {
        this.view = view;
        this.contentModel = factory;
        this.state = spec;
    }

    public void run() {
        this.view.execute(this.contentModel, this.state);
    }
}
