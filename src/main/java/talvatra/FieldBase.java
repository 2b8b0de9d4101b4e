package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path field with a browse button; subclasses open the chooser, which hands the chosen file back
 * into the field.
 */
public abstract class FieldBase implements LabeledControl {
	private final InputBase editor;
	private final DialogHost host;
	private final boolean focus;
	private final Button button;

	protected FieldBase(@NotNull InputBase editor, @NotNull DialogHost host, boolean focus, @NotNull Composite parent) {
		this.editor = editor;
		this.host = host;
		this.focus = focus;
		button = new Button(parent, SWT.PUSH);
		button.setText("...");
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				browse();
			}
		});
	}

	/**
	 * The file is null while the field is blank; an implementation hands the chosen file to the
	 * sink, which writes it into the field.
	 */
	protected abstract void openFile(@Nullable File file, @NotNull DialogHost host, @NotNull ObjectSink sink);

	public void browse() {
		openFile(getFile(), host, new ObjectSink() {
			public void accept(Object file) {
				// The sink casts to File, so implementations must pass a File.
				setFile((File) file);
			}
		});
	}

	/**
	 * With focus set, the field takes the focus once it is initialized.
	 */
	public void initialize() {
		editor.initialize();
		if (focus) {
			// The focus is requested only after the editor is initialized.
			editor.requestFocus();
		}
	}

	/**
	 * Returns the same editor as getEditor.
	 */
	public InputBase getTextEditor() {
		return editor;
	}

	public InputBase getEditor() {
		return editor;
	}

	public Button getButton() {
		return button;
	}

	public void setEnabled(boolean enabled) {
		editor.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void focus() {
		editor.focus();
	}

	public String getText() {
		return editor.getText();
	}

	public void addChangeListener(EditorListener listener) {
		editor.addChangeListener(listener);
	}

	/**
	 * Paths are the operating system's own.
	 */
	public FilePathMapper getEditorContext() {
		return new FilePathMapper() {
			public File toFile(String path) {
				return new File(path);
			}

			public String toPath(File file) {
				return file.getPath();
			}
		};
	}

	public boolean isEmpty() {
		final String text = editor.getText();
		// Null or whitespace-only text counts as empty.
		return text == null || text.trim().length() == 0;
	}

	@Nullable
	public File getFile() {
		// The path is trimmed, so " a.txt " names the file "a.txt".
		return isEmpty() ? null : new File(editor.getText().trim());
	}

	public void setFile(@Nullable File file) {
		// Null clears the field.
		editor.setText(file != null ? file.getPath() : "");
	}

	public void setPath(@Nullable String path) {
		editor.setText(path != null ? path : "");
	}

	public void setDocument(@NotNull BindingContext context) {
		editor.setDocument(context);
	}

	/**
	 * Same as setDocument.
	 */
	public void bind(@NotNull BindingContext context) {
		editor.setDocument(context);
	}

	public Control getLabel() {
		return editor.getLabel();
	}

	public Control getField() {
		return editor.getField();
	}

	public boolean isFillVertical() {
		return false;
	}
}
