/*
 * Fixed set of change kinds, declared as final constants with a private constructor so no other
 * instances can be created; each prints as its label.
 */
package talvatra;

public final class EventKind {
    /**
     * Twenty-four kinds follow; the labels use hyphens where the constant names use underscores,
     * as in commit-added for COMMIT_ADDED.
     */
    public static final EventKind ADD = new EventKind("add");
    public static final EventKind ADDED = new EventKind("added");
    public static final EventKind APPLY = new EventKind("apply");
    public static final EventKind COMMIT_ADDED = new EventKind("commit-added");
    public static final EventKind COMMIT_DELETED = new EventKind("commit-deleted");
    public static final EventKind COMMIT_MODIFIED = new EventKind("commit-modified");
    public static final EventKind COMMIT_REPLACED = new EventKind("commit-replaced");
    public static final EventKind COPY = new EventKind("copy");
    public static final EventKind COPIED = new EventKind("copied");
    public static final EventKind DELETED = new EventKind("deleted");
    public static final EventKind MOVED = new EventKind("moved");
    public static final EventKind REPLACED = new EventKind("replaced");
    public static final EventKind REMOVED = new EventKind("removed");
    public static final EventKind LOCKED = new EventKind("locked");
    public static final EventKind MODIFIED = new EventKind("modified");
    public static final EventKind PROPERTY_CHANGE = new EventKind("property-change");
    public static final EventKind REVERT = new EventKind("revert");
    public static final EventKind RESOLVED = new EventKind("resolved");
    public static final EventKind UNLOCKED = new EventKind("unlocked");
    public static final EventKind UNLOCKING = new EventKind("unlocking");
    public static final EventKind UPDATE_ADD = new EventKind("update-add");
    public static final EventKind UPDATE_DELETE = new EventKind("update-delete");
    public static final EventKind UPDATE_MODIFIED = new EventKind("update-modified");
    public static final EventKind UPGRADE = new EventKind("upgrade");
    /**
     * Text returned by toString; no equals or hashCode is defined, so two kinds are equal only
     * when they are the same constant.
     */
    private final String label;

    /**
     * Private, so the constants declared here are the only instances.
     */
    private EventKind(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
