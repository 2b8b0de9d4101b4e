package talvatra;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks an encoding by name from the ones Java knows, or the default one, which is stored as null.
 */
final class EncodingEditor {
	private static final String DEFAULT_CHOICE = "Default";

	private ComboField encodingField;
	/**
	 * Held until the group exists.
	 */
	private String encoding;

	@NotNull
	public Composite createGroup(@NotNull String title, @Nullable String description, @NotNull Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(2, false));
		if (description != null) {
			final Label label = new Label(group, SWT.WRAP);
			label.setText(description);
			label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		}
		encodingField = new ComboField("Encoding:", group);
		encodingField.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final List names = new ArrayList();
		names.add(DEFAULT_CHOICE);
		// Default comes first, followed by the charset names in the sorted order of the map's
		// keys.
		names.addAll(Charset.availableCharsets().keySet());
		encodingField.setItems(names, false);
		// Shows an encoding set before the group existed.
		setEncoding(encoding);
		return group;
	}

	public void bind(@NotNull BindingContext context) {
		// createGroup must run first, or encodingField is still null.
		encodingField.setDocument(context);
	}

	public void setEncoding(@Nullable String encoding) {
		this.encoding = encoding;
		if (encodingField != null) {
			// Null is shown as the Default entry.
			encodingField.setText(encoding != null ? encoding : DEFAULT_CHOICE);
		}
	}

	/**
	 * Null for the default encoding.
	 */
	@Nullable
	public String getEncoding() {
		if (encodingField == null) {
			return encoding;
		}
		final String text = encodingField.getText();
		// An empty field also reads back as null, the default encoding.
		return text.length() == 0 || text.equals(DEFAULT_CHOICE) ? null : text;
	}
}
