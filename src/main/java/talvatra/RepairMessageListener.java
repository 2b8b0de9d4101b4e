/*
 * Receives messages from the SVNKit cleaner during a repair run. It logs every message, shows
 * general ones in the progress output, and forwards unexpected ones to the result sink as errors
 * or warnings on the repaired directory.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ext17.ISvnCleanerMessageListener;

public class RepairMessageListener implements ISvnCleanerMessageListener {

    private final ResultSink errorSink;
    private final ProgressMessageListener output;
    private final File directory;
    private final StatusResolver cacheContext;
    private boolean hadFatal;

    public RepairMessageListener(File directory, StatusResolver cacheContext, ResultSink errorSink, ProgressMessageListener output) {
        this.errorSink = errorSink;
        this.directory = directory;
        this.cacheContext = cacheContext;
        this.output = output;
    }

    public void generalMessage(String message) {
        output.addLine(message);
        CommandFactory.log.info(message);
    }

    public void unexpectedMessage(String message, boolean isFatal) {
        CommandFactory.log.warn(message);
        // Once any fatal message arrives, hadFatal stays true for later non-fatal ones.
        hadFatal |= isFatal;
        // If the status cache has no entry for the directory, the message is only logged and not
        // reported to the sink.
        final ChangePath status = cacheContext.findStatusOrNull(directory, SVNNodeKind.DIR);
        if (status == null) {
            return;
        }
        // Fatal messages are reported with ERROR severity and all others with WARNING.
        errorSink.addMessage(null, status, message, isFatal ? EventSeverity.ERROR : EventSeverity.WARNING);
    }

    public boolean isFatal() {
        return hadFatal;
    }
}
