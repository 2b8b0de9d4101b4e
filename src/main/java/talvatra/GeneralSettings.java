package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The general part of the editor's behaviour settings: its item limit.
 */
final class GeneralSettings {
	private SingleLineTextField limitField;
	private BoundedIntField limit;

	/**
	 * Must run before the load and save methods, which use the fields it creates.
	 */
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		this.limitField = SingleLineTextField.create("Item limit:", panel);
		this.limitField.getTextControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Accepts values from 1 to 10000.
		this.limit = new BoundedIntField(this.limitField, 1, 10000);
		return panel;
	}

	/**
	 * Gives the field's label its mnemonic in the document.
	 */
	public void loadSettings(@NotNull BindingContext document) {
		this.limitField.setDocument(document);
	}

	public void loadSettings(@NotNull TextActionSettings settings) {
		this.limit.setValue(settings.getItemLimit());
	}

	/**
	 * When the field holds no valid value, getValue throws and the settings stay unchanged.
	 */
	public void saveSettings(@NotNull TextActionSettings settings) throws InvalidFieldException {
		settings.setItemLimit(this.limit.getValue());
	}
}
