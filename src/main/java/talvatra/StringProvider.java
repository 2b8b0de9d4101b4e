package talvatra;

public interface StringProvider {
    /**
     * Builds a PatchOutputFactory around the given settings.
     */
    PatchOutputFactory createHandler(EncodingSource conflictHandler2);

    default PatchOutputFactory resolve(EncodingSource conflictHandler2) {
        return createHandler(conflictHandler2);
    }

    default PatchOutputFactory create(EncodingSource conflictHandler2) {
        return createHandler(conflictHandler2);
    }

    default PatchOutputFactory createPatchOutput(EncodingSource conflictHandler2) {
        return createHandler(conflictHandler2);
    }
}
