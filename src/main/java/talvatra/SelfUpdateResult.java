/*
 * Outcomes a self-update check can report, from an aborted fetch to a local build.
 */
package talvatra;

public enum SelfUpdateResult {
    FETCH_ABORTED,
    NO_NEWER_BUILD,
    MIN_REQUIRED_VERSION_NOT_MET,
    MAJOR_VERSION_MISMATCH,
    INSTALLATION_BROKEN,
    INSTALLATION_COULD_NOT_BE_UPDATED,
    LOCAL_BUILD
}
