package talvatra;

/**
 * Creates an EditorView for a FilePathMapper, passing true as its second argument. The Object
 * overload casts its argument, so anything else throws ClassCastException.
 */
final class DefaultEditorFactory implements EditorFactory {
	public EditorView createEditor(FilePathMapper editorContext) {
		EditorView editorView = new EditorView(editorContext, true);
		if (editorView == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return editorView;
	}

	// Untyped entry point of the factory interface.
	public Object createEditor(Object editorContext) {
		return createEditor((FilePathMapper) editorContext);
	}
}
