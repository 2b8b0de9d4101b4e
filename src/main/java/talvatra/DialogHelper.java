/*
 * Static entry points for showing dialogs. Each method first rejects its required null arguments.
 * Non-blocking variants post a Runnable through SwtThreads.runNowOrAsync, and their dialog opens
 * with DialogResultHandler.NO_OP, so the result is dropped. Blocking variants build a
 * BlockingResultTask subclass and wait on its result code. The class also keeps one shared static
 * list of images.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.graphics.Image;

public final class DialogHelper {

	/**
	 * Stays null until setImages is first called, and getImages returns an empty array until then.
	 */
	private static List images;

	/**
	 * Copies into a new array on every call, so changing the returned array leaves the stored list
	 * untouched.
	 */
	public static Image[] getImages() {
		return images != null ? (Image[]) images.toArray(new Image[images.size()])
				: new Image[0];
	}

	public static void setImages(List icons) {
		if (icons == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		// Stores a copy, so later changes to the caller's list do not reach this class.
		images = new ArrayList(icons);
	}

	public static boolean askQuestion(String title,
			String prompt, String details, String checkText,
			boolean defaultValue, DialogHost host) {
		if (host == null) {
			throw new IllegalArgumentException(
					"Argument 5 for @NotNull parameter must not be null");
		}
		// Blocks until the dialog closes and returns true only for result code 2. checkText
		// becomes the dialog's note and defaultValue its checked state. isYes asserts that the
		// caller is not the SWT thread.
		return new QuestionTask(title, prompt, details, checkText,
				defaultValue, host).isYes();
	}

	public static void showMessage(String title,
			String message, String details, boolean cancelNeeded, DialogHost parent) {
		if (parent == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		// Returns without waiting; whether the dialog opens right away or later is left to
		// runNowOrAsync.
		SwtThreads.runNowOrAsync(
				new MessageTask(title, message, details, cancelNeeded, parent));
	}

	/**
	 * Blocks the calling thread, which must not be the UI thread, until the
	 * dialog closes.
	 */
	public static void showMessageAndWait(String title, String message,
			String details, boolean cancelNeeded, DialogHost parent) {
		if (parent == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		// The result code is read only to force the wait and is then discarded.
		new MessageBlockingTask(title, message, details, cancelNeeded, parent)
				.getResultCode();
	}

	public static void showError(String title,
			String message, String details, boolean defaultValue, DialogHost parent) {
		if (parent == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		// defaultValue goes into the same CheckboxDialog.show argument that showErrorAndWait fills
		// with cancelNeeded.
		SwtThreads.runNowOrAsync(
				new ErrorTask(title, message, details, defaultValue, parent));
	}

	/**
	 * Blocks like showMessageAndWait; must not be called on the UI thread.
	 */
	public static void showErrorAndWait(String title, String message,
			String details, boolean cancelNeeded, DialogHost parent) {
		if (parent == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		new ErrorBlockingTask(title, message, details, cancelNeeded, parent)
				.getResultCode();
	}

	/**
	 * Shows warning.
	 */
	public static void showWarning(String title, String message, String details,
			boolean isCancelNeeded, DialogHost host) {
		// Unlike the message and error methods, both warning methods also reject a null title or
		// message.
		if (title == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (message == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		}
		if (host == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		SwtThreads.runNowOrAsync(
				new WarningTask(title, message, details, isCancelNeeded, host));
	}

	/**
	 * Shows warning and waits until it closes; must not be called on the UI thread.
	 */
	public static void showWarningAndWait(String title,
			String message, String details, boolean isCancelNeeded, DialogHost host) {
		if (title == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (message == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		}
		if (host == null) {
			throw new IllegalArgumentException(
					"Argument 4 for @NotNull parameter must not be null");
		}

		// Takes the same blocking path as showErrorAndWait but builds the dialog with
		// CheckboxDialog.showWarning.
		new WarningBlockingTask(title, message, details,
				isCancelNeeded, host).getResultCode();
	}
}
