/*
 * Declares one factory for patch output handlers. Each default method delegates to createHandler
 * with the same source.
 */
package talvatra;

public interface StringProvider {
    PatchOutputFactory createHandler(EncodingSource encodingSource);

    default PatchOutputFactory resolve(EncodingSource encodingSource) {
        return createHandler(encodingSource);
    }

    default PatchOutputFactory create(EncodingSource encodingSource) {
        return createHandler(encodingSource);
    }

    default PatchOutputFactory createPatchOutput(EncodingSource encodingSource) {
        return createHandler(encodingSource);
    }
}
