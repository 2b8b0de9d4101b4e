package talvatra;

public interface StringProvider {
    /**
     * Builds a PatchOutputFactory around the given settings.
     */
    PatchOutputFactory createHandler(ConflictHandler2 conflictHandler2);

    default PatchOutputFactory resolve(ConflictHandler2 conflictHandler2) {
        return createHandler(conflictHandler2);
    }

    default PatchOutputFactory create(ConflictHandler2 conflictHandler2) {
        return createHandler(conflictHandler2);
    }

    default PatchOutputFactory createPatchOutput(ConflictHandler2 conflictHandler2) {
        return createHandler(conflictHandler2);
    }
}
