package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A labelled path field with a button beside it that chooses the file in a file dialog.
 */
public final class FileChooser {
    private final SingleLineTextField pathField;
    private final Button browseButton;
    private final FileDialogs dialogs;
    private final DialogHost host;

    @NotNull
    public static FileChooser create(String label, @NotNull FileDialogs dialogs, @NotNull DialogHost host, @NotNull Composite parent) {
        return new FileChooser(label, dialogs, host, parent);
    }

    private FileChooser(String label, FileDialogs dialogs, DialogHost host, Composite parent) {
        this.dialogs = dialogs;
        this.host = host;
        // The label belongs to the text field; the button has none.
        pathField = SingleLineTextField.createSingleLine(label, parent);
        browseButton = new Button(parent, SWT.PUSH);
        // The ellipsis shows that the button opens a dialog.
        browseButton.setText(UiStrings2.appendEllipsis("Browse"));
        browseButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                browse();
            }
        });
    }

    /**
     * This getter and the five that follow all return the same path field.
     */
    @NotNull
    public SingleLineTextField getTextEditor() {
        return pathField;
    }

    @NotNull
    public SingleLineTextField getPathControl() {
        return pathField;
    }

    @NotNull
    public SingleLineTextField getEditor() {
        return pathField;
    }

    @NotNull
    public SingleLineTextField getLabelControl() {
        return pathField;
    }

    @NotNull
    public SingleLineTextField getTextField() {
        return pathField;
    }

    @NotNull
    public SingleLineTextField getTextControl() {
        return pathField;
    }

    @NotNull
    public Button getBrowseButton() {
        return browseButton;
    }

    /**
     * Returns the same button as getBrowseButton.
     */
    @NotNull
    public Button getBrowseControl() {
        return browseButton;
    }

    /**
     * The file the path names; null while the field is empty.
     */
    @Nullable
    public File getFile() {
        String path = pathField.getText();
        // Unlike FieldBase, the text is not trimmed, so a single space still gives a File.
        return path.length() > 0 ? new File(path) : null;
    }

    @Nullable
    public File getSelectedFile() {
        return getFile();
    }

    public void setFile(@Nullable File file) {
        pathField.setText(file != null ? file.getPath() : "");
    }

    public void setValue(@Nullable String path) {
        pathField.setText(path != null ? path : "");
    }

    @NotNull
    public String getValue() {
        return pathField.getText();
    }

    public boolean isEmpty() {
        // Empty only at length zero; whitespace counts as a path.
        return pathField.getText().length() == 0;
    }

    public void setEditable(boolean editable) {
        pathField.setEditable(editable);
        // The button follows the editable state, so no file can be chosen into a read-only field.
        browseButton.setEnabled(editable);
    }

    public void focus() {
        pathField.focus();
    }

    public boolean isEnabled() {
        return pathField.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        pathField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    /**
     * Has the path validated again, as after a change.
     */
    public void validate() {
        pathField.fireChanged();
    }

    public void bind(@NotNull BindingContext context) {
        pathField.bind(context);
        // The button is added as well, so it goes with the field in the binding.
        context.add(browseButton);
    }

    /**
     * This and the following binding methods all just call bind.
     */
    public void attachTo(@NotNull BindingContext context) {
        bind(context);
    }

    public void addTo(@NotNull BindingContext context) {
        bind(context);
    }

    public void applyLayout(@NotNull BindingContext context) {
        bind(context);
    }

    public void bindTo(@NotNull BindingContext context) {
        bind(context);
    }

    public void setDocument(@NotNull BindingContext context) {
        bind(context);
    }

    /**
     * Validates the path as first shown.
     */
    public void initialize() {
        validate();
    }

    public void browse() {
        Shell shell = host.getShell();
        // Prefers the host's shell; falls back to the button's shell when the host has none.
        File file = dialogs.open(shell != null ? shell : browseButton.getShell(), getFile());
        // A cancelled dialog leaves the current path unchanged.
        if (file != null) {
            setFile(file);
        }
    }
}
