package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.GuiUtils;

/**
 * Dialog asking for a new name, shown in a single field that starts with the current name. The
 * entered name is available only after it closes through cancel2.
 */
public final class NameInputDialog extends ExtendedDialog implements DialogListener2 {
	private final String originalName;
	private final String label;
	private String value;
	private SingleLineTextField nameField;

	public NameInputDialog(String originalName, String dialogTitle, String headline, String message, String label, String buttonText, DialogHost host) {
		super(2160, headline, message, host);
		// The null checks follow super because the base constructor has to be called first.
		if(originalName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(host == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.originalName = originalName;
			this.label = label;
			this.setTitle(dialogTitle);
			this.getPrimaryButton().setOkText(buttonText);
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Composite composite = GuiUtils.createPanel(parent);
			this.nameField = SingleLineTextField.createSingleLine(this.label, composite);
			this.nameField.setVisibleWidth(20);
			// The field starts with the current name, so validation rejects it until the user
			// changes it.
			this.nameField.setText(this.originalName);
			// Binding makes this dialog the validator of the field.
			this.getFormContext().bind(this.nameField, this);
			GridBuilder gb = new GridBuilder(composite);
			gb.addColumnFixed();
			gb.addDefaultColumnPadding();
			gb.addColumnResizable();
			gb.addRowFixed();
			gb.placePanel(this.nameField, 0, 0);
			return composite;
		}
	}

	@Override
	protected void cancel2() {
		// Stores the text trimmed exactly as in validate, so the stored value is the one that was
		// checked.
		this.value = this.nameField.getText().trim();
		super.cancel2();
	}

	@Override
	protected void setInitialFocus() {
		this.nameField.focus();
	}

	public void validate(AbstractEditor component) throws DialogException {
		if(component == this.nameField) {
			String s = this.nameField.getText().trim();
			// Blank input, including input of only spaces, is rejected.
			if(s.isEmpty()) {
				throw new DialogException("Please enter a name.");
			}
			// Compared after trimming, so " name " counts as equal to an original "name".
			if(CompareUtils.equal(this.originalName, s)) {
				throw new DialogException("Please enter a different name.");
			}
		}
	}

	/**
	 * Throws if the dialog never closed through cancel2, because the value is still null then.
	 */
	public String getValue() {
		String result = this.value;
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}
}
