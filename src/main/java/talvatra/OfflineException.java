/*
 * SVNException for this application's own failures. Messages are wrapped in an SVNErrorMessage
 * with code UNKNOWN, except in createOffline, which uses OfflineErrorCode.OFFLINE so that
 * isOffline can recognise the error. Every public constructor chains to the private one, which
 * also stores an optional detail text.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

public class OfflineException extends SVNException {
    private final String detail;

    public static boolean isOffline(SVNException e) {
        // Compares by reference, so only error messages built with the OFFLINE constant match.
        return e.getErrorMessage().getErrorCode() == OfflineErrorCode.OFFLINE;
    }

    public static OfflineException createOffline() {
        return new OfflineException(SVNErrorMessage.create(OfflineErrorCode.OFFLINE, "TalvaTra is in Offline mode."), null, null);
    }

    public OfflineException(String message) {
        this(message, (String) null);
    }

    public OfflineException(String message, String detail) {
        super(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, message));
        this.detail = detail;
    }

    public OfflineException(Throwable nested) {
        // The message is copied from the nested throwable, which is also kept as the cause.
        this(nested.getMessage(), nested);
    }

    public OfflineException(Throwable nested, String detail) {
        this(nested.getMessage(), nested, detail);
    }

    public OfflineException(String message, Throwable nested) {
        this(message, nested, null);
    }

    public OfflineException(String message, Throwable nested, String detail) {
        this(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, message), nested, detail);
    }

    private OfflineException(SVNErrorMessage err, Throwable nested, String detail) {
        super(err, nested);

        this.detail = detail;
    }

    /**
     * Additional detail information or
     * <code>null</code> if no details are available.
     */
    @Nullable
    public String getDetail() {
        return detail;
    }
}
