package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialog a task runner works for: it hides its content and shows the message while a task runs.
 */
public interface TreeParent {
	@NotNull
	Shell getDialogShell();

	@NotNull
	DialogHost getOwner();

	/**
	 * The message is nullable, so a busy state may show no text.
	 */
	void setBusy(boolean busy, @Nullable String message);
}
