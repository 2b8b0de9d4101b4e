package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A working copy of a settings object for a dialog to edit; commit reads the copy's values back
 * into the original, so cancelling leaves the original untouched.
 */
final class Binding {
    @NotNull
    private final Visitor target;
    @NotNull
    private final TypeIdMapper mapper;
    @NotNull
    private final Visitor copy;

    Binding(@NotNull Visitor target, @NotNull TypeIdMapper mapper) {
        this.target = target;
        this.mapper = mapper;
        // The copy holds the values as they were at construction; later changes to the target are
        // not seen.
        this.copy = transfer(target, null);
    }

    @NotNull
    public Visitor getVisitor() {
        return copy;
    }

    public void commit() {
        // Each commit copies the current values, so it may be called more than once.
        transfer(copy, target);
    }

    /**
     * Writes the source to a document and reads it back; the document's root is read into the
     * given object, or into a new one when that is null.
     */
    private Visitor transfer(@NotNull Visitor source, final Visitor into) {
        try {
            final XmlDocument document = XmlDocumentIo.toDocument(source, "Binding", mapper);
            final MappedObjectFactory factory = new MappedObjectFactory(mapper) {
                // One flag per factory, so each transfer hands out the given object only once.
                private boolean rootRead;

                public Visitor createObject(String qualifiedClassName, String id, TypedElement objectElement) throws DocumentException {
                    // The first object the factory creates is taken as the document root and
                    // becomes into; every later one is created normally.
                    if (into != null && !rootRead) {
                        rootRead = true;
                        return into;
                    }
                    return super.createObject(qualifiedClassName, id, objectElement);
                }
            };
            return XmlDocumentIo.buildObject(document, factory, ObjectSetFactory.create(), AbstractContext.EMPTY);
        } catch (SettingsException e) {
            // A settings error while reading back a document written just before is treated as a
            // failed assertion, not as a recoverable error.
            throw new AssertionFailure(e);
        }
    }
}
