package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Strings of the log browser.
 */
final class Labels {

	/**
	 * Builds the dialog title from the given name.
	 */
	public static String titleFor(String name) {
		return "Revisions for " + name;
	}

	public static String getSelectText() {
		return "Select";
	}

	/**
	 * The label of the message field of an operation that makes a commit.
	 */
	public static String defaultText() {
		return create("Message");
	}

	/**
	 * The text of a field's label: the name followed by a colon.
	 */
	public static String create(String name) {
		return name + ":";
	}

	/**
	 * The text of an action that opens a dialog: the name followed by an ellipsis.
	 */
	public static String toDialogLabel(String name) {
		return name + "...";
	}

	public static Label create(String name, Composite parent) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(create(name));
		return label;
	}

	/**
	 * The text with its mnemonic mark removed.
	 */
	public static String withoutMnemonic(String text) {
		final com.miratra.app.gui.MnemonicText mnemonicText = new com.miratra.app.gui.MnemonicText();
		mnemonicText.parse(text);
		mnemonicText.setMnemonic('\0');
		return mnemonicText.toDisplayString();
	}
}
