package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the value of an editor changes.
 */
public interface EditorListener {
	/**
	 * The editor is passed, so one listener can serve several editors.
	 */
	void onChanged(@NotNull AbstractEditor editor);
}
