package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A Subversion failure while scanning a working copy, with optional details for the user.
 */
public class VcsException extends Exception {
    private final String detail;

    public VcsException(String message) {
        super(message);
        this.detail = null;
    }

    public VcsException(Throwable cause) {
        this(cause, null);
    }

    public VcsException(Throwable cause, @Nullable String detail) {
        // cause must not be null; its message becomes this exception's message.
        super(cause.getMessage(), cause);
        this.detail = detail;
    }

    /**
     * Returns the detail given at construction, or null when there was none.
     */
    @Nullable
    public String getKey() {
        return detail;
    }
}
