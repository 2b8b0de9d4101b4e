package talvatra;

/**
 * Editor listener of a dialog or page: told through onChanged when one of its fields changes.
 */
public interface ChangeListener2 extends EditorListener {
}
