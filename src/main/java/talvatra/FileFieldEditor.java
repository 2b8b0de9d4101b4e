/*
 * Builds path entry fields in two forms, a single-line text field or a combo. Each widget is set
 * to 30 visible characters and configured by TextFieldUtils. It is then wrapped in a
 * FileFieldEditor, and an EditorView from an EditorFactory is attached to it. The overloads
 * without a factory use the shared DefaultEditorFactory. Opening a file goes to DirectoryChooser
 * together with this field's chooser id.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public final class FileFieldEditor extends FieldBase {
	/**
	 * A single DefaultEditorFactory, assigned in the static block at the end of the class, is
	 * shared by every field built without an explicit factory.
	 */
	private static final EditorFactory factory;

	public static FileFieldEditor createTextField(String label, boolean focus, String chooserId, DialogHost editorSettings, Composite parent) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (chooserId == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (editorSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// The focus flag is a primitive and can't be null, which is why the argument numbers in
		// the checks skip index 1.
		return createTextField(label, focus, chooserId, editorSettings, factory, parent);
	}

	public static FileFieldEditor createTextField(String label, boolean focus, String chooserId, DialogHost editorSettings, EditorFactory editorFactory, Composite parent) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (chooserId == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (editorSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (editorFactory == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		SingleLineTextField singleLineTextField = SingleLineTextField.createSingleLine(label, parent);
		singleLineTextField.setVisibleWidth(30);
		Text textField = singleLineTextField.getSwtText();
		TextFieldUtils.configure(textField);
		// The editor has to exist before the view because the view is created from the editor's
		// own context.
		FileFieldEditor editor = new FileFieldEditor(singleLineTextField, focus, chooserId, editorSettings, parent);
		FilePathMapper context = editor.getEditorContext();
		// The cast requires the factory to produce an EditorView; any other result throws
		// ClassCastException.
		EditorView editorView = (EditorView) editorFactory.createEditor(context);
		editorView.attachControl(textField);
		return editor;
	}

	public static FileFieldEditor createComboField(String label, boolean focus, String chooserId, DialogHost editorSettings, Composite parent) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (chooserId == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (editorSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		return createComboField(label, focus, chooserId, editorSettings, factory, parent);
	}

	public static FileFieldEditor createComboField(String label, boolean focus, String chooserId, DialogHost editorSettings, EditorFactory editorFactory, Composite parent) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (chooserId == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (editorSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (editorFactory == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		// Same sequence as the text variant, with a ComboField and its Combo in place of the text
		// field.
		ComboField comboField = new ComboField(label, parent);
		comboField.setVisibleWidth(30);
		Combo combo = comboField.getCombo();
		TextFieldUtils.configure(combo);
		FileFieldEditor editor = new FileFieldEditor(comboField, focus, chooserId, editorSettings, parent);
		FilePathMapper context = editor.getEditorContext();
		EditorView editorView = (EditorView) editorFactory.createEditor(context);
		editorView.attachControl(combo);
		return editor;
	}

	private final String chooserId;

	private FileFieldEditor(InputBase inputBase, boolean focus, String chooserId, DialogHost editorSettings, Composite parent) {
		super(inputBase, editorSettings, focus, parent);
		this.chooserId = chooserId;
	}

	@Override
	protected void openFile(File file, DialogHost editorSettings, ObjectSink options) {
		if (editorSettings == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		DirectoryChooser.chooseDirectory(file, chooserId, editorSettings, options);
	}

	static {
		factory = new DefaultEditorFactory();
	}
}
