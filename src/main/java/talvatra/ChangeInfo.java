package talvatra;

/**
 * What a revision did to a path, as its log tells: an add with history counts as a copy.
 */
public enum ChangeInfo {
    ADDED,
    COPIED,
    MODIFIED,
    REPLACED,
    DELETED;

    public static ChangeInfo fromChangedPath(ChangedPath path) {
        switch (path.getAction()) {
            case 'A':
                // An add that names a copy path is reported as a copy.
                return path.getCopyPath() != null ? COPIED : ADDED;
            case 'M':
                return MODIFIED;
            case 'R':
                return REPLACED;
            case 'D':
                return DELETED;
            default:
                // Any other action letter throws, for example a lower-case 'a'.
                throw new IllegalArgumentException("Unknown action '" + path.getAction() + "' for " + path.getPath());
        }
    }
}
