/*
 * Holds a project's default encoding and builds patch handlers that use it when the given source
 * names none. The visitor methods store and load the encoding under the key "encoding".
 */
package talvatra;

/**
 * Text-file settings of a project: the encoding that its files are read and written in.
 */
public final class TextFileSettings implements StringProvider, Visitor {
    /**
     * Package-private so that EncodingWithDefault can read it directly. It may be null, and then
     * PatchOutputFactory falls back to the system file encoding.
     */
    String encoding;

    public PatchOutputFactory createHandler(final EncodingSource settings) {
        // The settings object itself is wrapped, not its current encoding, so a later setEncoding
        // also affects handlers already built.
        final PatchOutputFactory result = new PatchOutputFactory(new EncodingWithDefault(this, settings));
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Same as createHandler, for callers that only read.
     */
    public InputOpener createOpener(final EncodingSource settings) {
        // The returned handler also writes, but callers see only its reading side.
        return createHandler(settings);
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void visit(WritableSettings WritableSettings) {
        if (WritableSettings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Uses the same key that the reading visit uses, so saving and loading round-trip the
        // encoding.
        WritableSettings.setString("encoding", encoding);
    }

    public void visit(ReadableSettings ReadableSettings) {
        if (ReadableSettings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        encoding = ReadableSettings.getString("encoding", encoding);
    }
}
