package talvatra;

import com.miratra.app.gui.MnemonicText;

/**
 * Texts of labels that carry a mnemonic.
 */
final class LabelSupport {

	/**
	 * The text with its first character marked as mnemonic, e.g. "Into subdirectory" gives
	 * "&Into subdirectory"; other "&" characters are escaped.
	 */
	public static String withMnemonic(String text) {
		final MnemonicText mnemonicText = new MnemonicText();
		mnemonicText.setText(text);
		// An empty text gets no mnemonic. Otherwise the first character, even a space, becomes it.
		if (text.length() > 0) {
			mnemonicText.setMnemonic(text.charAt(0));
			mnemonicText.setMnemonicIndex(0);
		}
		return mnemonicText.toDisplayString();
	}
}
