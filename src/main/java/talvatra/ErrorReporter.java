package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Shows a failed validation to the user over the dialog it happened in, and puts the focus on the
 * field that failed.
 */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void report(@NotNull InvalidFieldException failure, @NotNull DialogHost host) {
		show(failure, null, host);
	}

	/**
	 * Like report, with the given title, over the active window.
	 */
	public static void showError(@NotNull ValidationException failure, String title) {
		show(failure, title, SwtThreads.getSharedContext().getActiveHandle());
	}

	private static void show(ValidationException failure, String title, DialogHost host) {
		final Object component = failure.getComponent();
		// Focus moves only to a control that is not disposed; other components are ignored. This
		// happens even when no dialog follows.
		if (component instanceof Control && !((Control) component).isDisposed()) {
			((Control) component).setFocus();
		}
		// A failure without a message was already reported where it happened.
		if (failure.getMessage() == null) {
			return;
		}
		// Without a title, the dialog takes the title of the host's window.
		DialogHelper.showError(title != null ? title : host.getShell().getText(), failure.getMessage(), failure.getDetails(), false, host);
	}
}
