package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog that asks for a few values: applyValues takes them from the controls once the input is
 * valid and the primary button is pressed.
 */
abstract class InputDialog extends ExtendedDialog {

	protected InputDialog(int style, String title, String description, @NotNull DialogHost owner) {
		super(style, title, description, owner);
	}

	protected final void setHelp(String help) {
		setDetailText(help);
	}

	@Override
	protected final void loadOptions() {
		// Final and routed to applyValues, so subclasses override applyValues; calling
		// super.applyValues keeps the base loading.
		applyValues();
	}

	protected void applyValues() {
		super.loadOptions();
	}
}
