package talvatra;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One revision of a log: who committed it when, with which message, and the paths it changed.
 */
public interface LogEntry {
    long getRevision();

    Date getDate();

    String getAuthor();

    String getMessage();

    /**
     * The path the entry was logged for, relative, or null.
     */
    String getPath();

    List getChangedPaths();

    List copyChangedPaths();

    boolean hasChildren();

    /**
     * The header line that "svn log" prints for the entry: revision, author and date.
     */
    default String getHeader() {
        // Yields e.g. "r12 | (no author) | (no date)". A set date is formatted in the JVM's
        // default time zone, and the Z field shows its offset.
        return "r" + getRevision() + " | " + (getAuthor() != null ? getAuthor() : "(no author)") + " | "
                + (getDate() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(getDate()) : "(no date)");
    }
}
