package talvatra;

import java.io.File;

/**
 * Listener for the check that follows a working copy upgrade: it reports like the repair pass and
 * remembers whether any inconsistency was found.
 */
final class CleanerHandler extends RepairMessageListener {

    private boolean inconsistent;

    public CleanerHandler(File directory, StatusResolver cacheContext, ResultSink errorSink, ProgressMessageListener output) {
        super(directory, cacheContext, errorSink, output);
    }

    /**
     * Any unexpected message marks the working copy inconsistent, fatal or not, and is then
     * reported as in the repair pass.
     */
    public void unexpectedMessage(String message, boolean isFatal) {
        inconsistent = true;
        super.unexpectedMessage(message, isFatal);
    }

    public boolean hasInconsistencies() {
        return inconsistent;
    }
}
