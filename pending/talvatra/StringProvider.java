package talvatra;

public interface StringProvider {
    /**
     * Builds a PatchOutputFactory around the given settings.
     */
    PatchOutputFactory createHandler(ConflictHandler2 conflictHandler2);
}
