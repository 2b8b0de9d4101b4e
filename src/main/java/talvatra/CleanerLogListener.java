/*
 * Receives messages from the SVNKit cleaner during a report-only validation. It echoes general
 * messages to the progress output and the log, and it only records that an unexpected message
 * arrived.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext17.ISvnCleanerMessageListener;

class CleanerLogListener implements ISvnCleanerMessageListener {
    private final ProgressMessageListener output;
    /**
     * Read by WorkingCopyValidator after the report-only run; once true, it stays true for the
     * listener's lifetime.
     */
    boolean hadUnexpected;

    public CleanerLogListener(final ProgressMessageListener output) {
        this.output = output;
    }

    public void generalMessage(final String message) {
        output.addLine(message);
        CommandFactory.log.info(message);
    }

    public void unexpectedMessage(final String message, boolean isFatal) {
        // The text and the fatal flag are dropped; any unexpected message is treated as a detected
        // inconsistency.
        hadUnexpected = true;
    }
}
