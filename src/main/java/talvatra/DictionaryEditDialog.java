/*
 * Provides the add/edit form for one spell checker dictionary: a file chooser limited to .dic
 * files plus a name field. IterableTask drives it. createControl builds and binds both fields, and
 * loadObject fills them from an existing dictionary. validate checks whichever field changed, and
 * saveObject writes the fields into a dictionary and hands it to the sink. Both fields are
 * assigned only in createControl, so the other methods depend on it having run first.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.Composites;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class DictionaryEditDialog extends IterableTask implements DialogListener2 {
    private SingleLineTextField nameField;
    private FileChooser fileChooser;

    /**
     * The chooser filters on the *.dic pattern under the "Dictionary Files" label.
     */
    public static FileDialogs createFileChooser() {
        return FileDialogs.create(new TokenizedPath("Dictionary Files", "*.dic"), new FileDialogTitle("Select Dictionary File"), UiStrings2.getSelectFileTitle());
    }

    public DictionaryEditDialog(String actionText, String itemText, DialogHost dialogHost) {
        super(actionText, SpellCheckStrings.getDictionaryFileDescription(), itemText, dialogHost);
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
    }

    /**
     * Validation depends on which bound editor changed. The file editor needs an existing regular
     * file, and the name field needs non-null text.
     */
    public void validate(AbstractEditor editor) throws DialogException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (editor == this.fileChooser.getTextEditor()) {
            File file = this.fileChooser.getFile();
            if (file == null || !file.isFile()) {
                throw new DialogException("Please select a dictionary file.");
            }
        } else if (editor == this.nameField) {
            if (this.nameField.getTextOrNull() == null) {
                throw new DialogException("Please enter a name.");
            }
            // Once a name is present, processItems runs. This class's processItem override casts
            // each object it receives and passes it to checkDuplicate.
            processItems();
        }
    }

    /**
     * A DialogException is thrown when the given dictionary's name equals the entered text
     * exactly, so "Dict" and "dict" do not clash. A null text skips the check.
     */
    protected void checkDuplicate(SpellDictionary dictionary) throws DialogException {
        if (dictionary == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String text = this.nameField.getText();
        if (text == null) {
            return;
        }
        if (dictionary.getName().equals(text)) {
            throw new DialogException("There already exists a dictionary with name " + text + ".");
        }
    }

    @Override // talvatra.IterableTask
    protected void focusFirstField() {
        this.fileChooser.initialize();
    }

    protected void loadFrom(SpellDictionary dictionary) {
        if (dictionary == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.nameField.setText(dictionary.getName());
        this.fileChooser.setFile(dictionary.getFile());
    }

    /**
     * A null dictionary means a new entry, so a fresh SpellDictionary is created. Either way the
     * current field values are copied in before the sink receives it.
     */
    protected void save(SpellDictionary dictionary, ObjectSink sink) {
        if (dictionary == null) {
            dictionary = new SpellDictionary();
        }
        dictionary.setName(this.nameField.getText());
        dictionary.setFile(this.fileChooser.getFile());
        sink.accept(dictionary);
    }

    @Override // talvatra.IterableTask
    protected Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The file chooser and name field must exist before bindControls, which registers both
        // editors with this dialog as their listener.
        Composite panel = Composites.createPanel(composite);
        this.fileChooser = FileChooser.create(SpellCheckStrings.getDictionaryFileTitle(), createFileChooser(), getDialogHost(), panel);
        this.nameField = SingleLineTextField.createSingleLine("Name", panel);
        bindControls(getBindingRegistry());
        // Both fields share one BindingContext, and refresh runs only after both documents are
        // attached.
        BindingContext bindings = BindingContext.create();
        this.nameField.setDocument(bindings);
        this.fileChooser.setDocument(bindings);
        bindings.refresh();
        // The columns are, by index, 0 fixed, 1 padding, 2 resizable, 3 padding and 4 fixed. The
        // rows are 0 fixed, 1 gap and 2 fixed.
        GridBuilder grid = new GridBuilder(panel);
        grid.addColumnFixed();
        grid.addDefaultColumnPadding();
        grid.addColumnResizable();
        grid.addDefaultColumnPadding();
        grid.addColumnFixed();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        // The file text sits at row 0, column 0, and the browse button sits in the last fixed
        // column, 4. The name field starts on row 2.
        grid.placePanel(this.fileChooser.getTextEditor(), 0, 0);
        grid.placeControl(this.fileChooser.getBrowseButton(), 0, 4);
        grid.placeControl(this.nameField, 2, 0, 1, 3);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    private void bindControls(BindingRegistry registry) {
        registry.bind(this.fileChooser.getTextEditor(), this);
        registry.bind(this.nameField, this);
    }

    @Override // talvatra.IterableTask
    protected void processItem(Object o) throws DialogException {
        checkDuplicate((SpellDictionary) o);
    }

    @Override // talvatra.IterableTask
    protected void saveObject(Object o, ObjectSink sink) {
        save((SpellDictionary) o, sink);
    }

    @Override // talvatra.IterableTask
    protected void loadObject(Object o) {
        loadFrom((SpellDictionary) o);
    }
}
