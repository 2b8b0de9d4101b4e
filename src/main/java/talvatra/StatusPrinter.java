/*
 * Visitor that prints each cached status entry as one line: its state code, M or a dot for the
 * modified flag, then path, size and comparable path. One indented line follows for each child,
 * showing the child and its name in both forms.
 */
package talvatra;

import java.io.PrintWriter;
import java.util.Iterator;

class StatusPrinter implements StatusVisitor {

    final String prefix;
    final PrintWriter writer;
    final StatusCacheStore owner;

    StatusPrinter(StatusCacheStore owner, String prefix, PrintWriter writer) {
        this.owner = owner;
        this.prefix = prefix;
        this.writer = writer;
    }

    public void accept(CachedStatus entry) {
        String pathString = entry.getPath().getPathString() + " " + entry.getSize() + " (" + entry.getPath().getComparablePathString() + ")";
        // The prefix is expected to be the leading part of every printed path; only its length is
        // used, to cut it off.
        pathString = pathString.substring(prefix.length());
        StringBuffer buffer = new StringBuffer();
        buffer.append(entry.getStatusKind().getCode());
        buffer.append(entry.isModified() ? "M" : ".");
        buffer.append(" ");
        buffer.append(pathString);
        writer.println(buffer.toString());
        for (Iterator iterator = entry.getChildren().iterator(); iterator.hasNext();) {
            StatusChild statusChild = (StatusChild) iterator.next();
            // Padding as wide as the entry's text lines child names up under it.
            String pad = TextUtil.padRight("", pathString.length(), ' ');
            writer.println(statusChild + " " + pad + statusChild.getPath().getName() + " (" + statusChild.getPath().getComparableName() + ")");
        }
    }
}
