/*
 * Progress listener that ignores every progress report and the finish call.
 */
package talvatra;

public class NoOpProgress implements ProgressListener {
    public void reportProgress(long maxFileCount, double currentProgress, ProgressPhase progressPhase) {
    }

    public void finish() {

    }
}
