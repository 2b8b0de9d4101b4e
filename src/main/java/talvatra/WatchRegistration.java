/*
 * Links one change handler to one watched path; FileWatcher stores these and ChangeBatch
 * dispatches through them.
 */
package talvatra;

final class WatchRegistration {
    final ChangeHandler handler;
    final WatchedPath path;

    WatchRegistration(final ChangeHandler handler, final WatchedPath path) {
        this.handler = handler;
        this.path = path;
    }

    public ChangeHandler getHandler() {
        return this.handler;
    }

    public WatchedPath getPath() {
        return this.path;
    }
}
