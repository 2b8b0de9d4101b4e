/*
 * A separate SVNErrorCode subclass for the OFFLINE code used when offline mode blocks repository
 * access; its constructor is private.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNErrorCode;

final class OfflineErrorCode extends SVNErrorCode {
    public static final SVNErrorCode OFFLINE =
            new OfflineErrorCode(1200000, 0, "TalvaTra is in Offline mode.");

    private OfflineErrorCode(int code, int hierarchy, String description) {
        super(code, hierarchy, description);
    }
}
