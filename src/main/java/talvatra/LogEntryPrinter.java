/*
 * Prints each log entry it is handed as a dashed separator, the entry header and one line per
 * changed path, which is the layout MergeLogger writes into the Log section of a failed merge's
 * file.
 */
package talvatra;

import java.io.PrintWriter;
import java.util.List;

class LogEntryPrinter implements LogEntryHandler {
final PrintWriter printWriter;
final MergeLogger owner;
    LogEntryPrinter(MergeLogger thisMergeLogger, PrintWriter printWriter) {
        owner = thisMergeLogger;
        this.printWriter = printWriter;
    }

    public void onRevision(LogEntry entry) {
        printWriter.println("------------------------------------------------------------------------");
        printWriter.println(entry.getHeader());

        for (final ChangedPath changedPath : (List<ChangedPath>) entry.getChangedPaths()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(" ")
                    .append(changedPath.getAction())
                    .append(" ")
                    .append(MergeLogger.kindCode(changedPath))
                    .append(" ")
                    .append(changedPath.getPath())
                    .append(" ");
            // Copied paths get a source suffix after the trailing space, so action A on file /a
            // copied from /b at 5 prints as " A F /a  (from /b:5)".
            if (changedPath.getCopyPath() != null) {
                buffer.append(" (from ")
                        .append(changedPath.getCopyPath())
                        .append(":")
                        .append(changedPath.getCopyRevision())
                        .append(")");
            }
            printWriter.println(buffer);
        }
    }
}
