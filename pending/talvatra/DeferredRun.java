package talvatra;

class DeferredRun implements Runnable {
    final CommandFactory contentModel;
    final CommandSpec state;
    final StatusView view;

    DeferredRun(StatusView view, CommandFactory factory, CommandSpec spec) {
        this.view = view;
        this.contentModel = factory;
        this.state = spec;
    }

    /**
     * Goes through the two-argument execute, which creates a new session.
     */
    public void run() {
        this.view.execute(this.contentModel, this.state);
    }
}
