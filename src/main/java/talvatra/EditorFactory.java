package talvatra;

/**
 * Makes the editor view that a file field attaches to its text control.
 */
public interface EditorFactory {
	/**
	 * Context and result are untyped, so caller and factory must agree on both types.
	 */
	Object createEditor(Object context);
}
