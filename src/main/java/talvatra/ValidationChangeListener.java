package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Validates an editor of the manager after it changes, while validation is enabled and the shell
 * is still open.
 */
final class ValidationChangeListener implements ChangeListener2 {
	private final ValidationManager manager;
	private final Shell shell;

	ValidationChangeListener(@NotNull ValidationManager manager, @NotNull Shell shell) {
		this.manager = manager;
		this.shell = shell;
	}

	public void onChanged(@NotNull AbstractEditor editor) {
		// Both conditions are read anew on each change, so turning manager.enabled off pauses
		// validation without removing this listener.
		if (manager.enabled && !shell.isDisposed()) {
			manager.validateChanged(editor);
		}
	}
}
