/*
 * Holds an immutable name and two flags that identify a change set to look up or create.
 * fromChangeSet copies an existing entry, mapping its delete-when-empty flag to recursive and its
 * remove-unchanged flag to trackMoves. The store's findOrCreate maps them back the same way.
 */
package talvatra;

public class ChangeSetKey {
    private final String name;
    private final boolean recursive;
    private final boolean trackMoves;

    public static ChangeSetKey fromChangeSet(StatusIndexEntry changeSet) {
        return new ChangeSetKey(changeSet.getName(), changeSet.isDeleteWhenEmpty(), changeSet.isRemoveUnchangedEntries());
    }

    public ChangeSetKey(String name, boolean recursive, boolean trackMoves) {
        this.name = name;
        this.recursive = recursive;
        this.trackMoves = trackMoves;
    }

    public String getName() {
        return this.name;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public boolean isTrackMoves() {
        return this.trackMoves;
    }
}
