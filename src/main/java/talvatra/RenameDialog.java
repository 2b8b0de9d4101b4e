/*
 * Dialog that asks for a new name of one file or directory. create picks the title and the kind
 * word, which feeds the heading, the help text and the error messages. createContent shows a name
 * field prefilled with the current name and binds it to validate; cancel2 stores the field text,
 * which getEnteredName then returns.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.GuiUtils;
import com.miratra.app.gui.IconProvider;

public final class RenameDialog extends ExtendedDialog implements DialogListener2 {
	/**
	 * "directory" or "file" when built through create; inserted into every message.
	 */
	private final String kind;
	private final String originalName;
	private String newName;
	private SingleLineTextField nameField;

	public static RenameDialog create(String originalName, boolean directory, IconProvider iconProvider, DialogHost host) {
		// With directory true the kind is "directory", the heading "Rename directory" and the help
		// text "Please enter the new directory name."
		return new RenameDialog(directory?RenameCopyMoveTexts.getRenameDirectoryTitle():RenameCopyMoveTexts.getRenameFileTitle(), originalName, directory?"directory":"file", iconProvider, host);
	}

	private RenameDialog(String dialogTitle, String originalName, String kind, IconProvider iconProvider, DialogHost host) {
		super(2160, buildTitle(kind), buildHelpText(kind), host);
		if(originalName == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(kind == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(iconProvider == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if(host == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else {
			this.originalName = originalName;
			this.kind = kind;
			this.initialize();
			this.setTitle(dialogTitle);
			// The primary button says Rename, while the title carries the file or directory wording.
			this.getPrimaryPanel().setText(RenameCopyMoveTexts.getRenameTitle());
			this.setImage(iconProvider.getIcon("rename", 400, 10));
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Composite composite = GuiUtils.createPanel(parent);
			this.nameField = SingleLineTextField.createSingleLine("New name", composite);
			this.nameField.setVisibleWidth(20);
			// Because the field starts with the current name, submitting it unchanged hits the
			// "different name" check.
			this.nameField.setText(this.originalName);
			this.getFormContext().bind(this.nameField, this);
			GridBuilder gb = new GridBuilder(composite);
			// One fixed column, padding and a resizable column in a single fixed row; the field
			// panel goes at row 0, column 0.
			gb.addColumnFixed();
			gb.addDefaultColumnPadding();
			gb.addColumnResizable();
			gb.addRowFixed();
			gb.placePanel(this.nameField, 0, 0);
			if(composite == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return composite;
			}
		}
	}

	@Override
	protected void cancel2() {
		// The text is captured before closing, so getEnteredName still works after the field is
		// disposed.
		this.newName = this.nameField.getText();
		super.cancel2();
	}

	@Override
	protected void setInitialFocus() {
		this.nameField.focus();
	}

	public void validate(AbstractEditor component) throws DialogException {
		if(component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Checks run in order: empty, unchanged, then invalid characters. With original
			// "a.txt", input "a.txt" gives "Please enter a different file name." and empty input
			// gives "Please enter a valid file name."
			if(component == this.nameField) {
				String s = this.nameField.getText();
				if(s.isEmpty()) {
					throw new DialogException("Please enter a valid " + this.kind + " name.");
				}

				if(CompareUtils.equal(this.originalName, s)) {
					throw new DialogException("Please enter a different " + this.kind + " name.");
				}

				this.checkName(s);
			}

		}
	}

	public String getEnteredName() {
		String result = this.newName;
		// Throws IllegalStateException when called before cancel2 has stored the name.
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	private void checkName(String name) throws DialogException {
		// ModelUtils.isValidName decides which names are rejected here.
		if(!ModelUtils.isValidName(name)) {
			throw new DialogException("The " + this.kind + " name contains invalid characters.");
		}
	}

	private static String buildTitle(String kind) {
		if(kind == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			String title = "Rename " + kind;
			if(title == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return title;
			}
		}
	}

	private static String buildHelpText(String kind) {
		if(kind == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			String text = "Please enter the new " + kind + " name.";
			if(text == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return text;
			}
		}
	}
}
