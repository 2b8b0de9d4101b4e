package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A ButtonDialog with a header above its content: a headline, a message and an optional image.
 * The fields registered with the form context are validated as they change; while one fails,
 * its error replaces the message and the primary button is disabled.
 */
public abstract class ExtendedDialog extends ButtonDialog {
    private final String headline;
    private Image image;
    private final DialogValidation validation;
    private String message;
    private Label messageLabel;
    private BindingContext bindingContext;

    protected ExtendedDialog(int style, String headline, String message, @NotNull DialogHost owner) {
        this(style, headline, message, null, owner);
    }

    protected ExtendedDialog(int style, String headline, String message, Image image, @NotNull DialogHost owner) {
        super(style, owner);
        this.headline = headline;
        this.message = message;
        this.image = image;
        // The validation is built from the dialog shell, so that shell must exist once the super
        // constructor returns.
        this.validation = new DialogValidation(this, getDialogShell());
    }

    /**
     * The labels and buttons made while the content is built share one binding context, so their
     * mnemonics differ.
     */
    protected void createContents(@NotNull Shell shell) {
        bindingContext = BindingContext.create();
        Composite container = WidgetFactory.createContainer(shell);
        Composite inner = WidgetFactory.createPanel(container);
        Control header = createHeader(inner);
        Control content = createContent(inner);

        GridBuilder grid = new GridBuilder(inner);
        grid.addColumnResizable();
        grid.addRowFixed();
        grid.addDefaultRowPadding();
        grid.addRowResizable();
        // Header in row 0, content in row 2, padding in row 1; only the content row grows.
        grid.placeControl(header, 0, 0, true, true, false, false);
        grid.placeControl(content, 2, 0);

        Control buttons = buildControl(container);
        ContentDialog.layoutControls(inner, buttons, container);
        // Finished only after the buttons are built, so their mnemonics are in the same context as
        // the labels'.
        bindingContext.finish();
    }

    protected void onActivate() {
        super.onActivate();
        // Validation is enabled here and run over all fields, so the message and the primary
        // button show the state as soon as the dialog is active.
        validation.setEnabled(true);
        validation.validateAll();
        loadContent();
    }

    /**
     * Runs once the dialog is first active, to start loading what its content shows. Does nothing
     * by default.
     */
    protected void loadContent() {
    }

    /**
     * The primary button's step: the dialog closes only when validate passes, after loadOptions
     * and onFinish have taken the values from the controls.
     */
    protected void cancel2() {
        try {
            // On failure the error replaces the message and the dialog stays open, with nothing
            // taken from the controls.
            validate();
        } catch (DialogException e) {
            showStatus(e.getMessage(), false);
            return;
        }
        loadOptions();
        onFinish();
        super.cancel2();
    }

    protected void validate() throws DialogException {
        validation.validateControl(null);
    }

    protected void loadOptions() {
    }

    protected void onFinish() {
    }

    /**
     * While a child dialog is open, or once the dialog is closed, its controls are left as they are.
     */
    protected final boolean isDialogBusy() {
        return isDisposed() || getDialogShell().getShells().length > 0;
    }

    /**
     * This and the other setters that take a title or name all just set the dialog title.
     */
    public final void applyDialogSettings(String title) {
        setTitle(title);
    }

    /**
     * Only takes effect before createContents, because the header reads the image while it is
     * built.
     */
    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setShortName(String shortName) {
        setTitle(shortName);
    }

    public final void setDescription(String title) {
        setTitle(title);
    }

    @NotNull
    public final BindingRegistry getFormContext() {
        // getFormContext and getBindingRegistry return the same registry.
        return validation.getHandle();
    }

    @NotNull
    public final BindingRegistry getBindingRegistry() {
        return getFormContext();
    }

    /**
     * Only set while the content is being built.
     */
    public final BindingContext getBindingContext() {
        return bindingContext;
    }

    /**
     * Validates all registered fields again and shows the result.
     */
    public final boolean isValidState() {
        return validation.validateMessage(null);
    }

    public final void setMessage(String message) {
        this.message = message;
        // Before the header is built only the field changes; createHeader shows it later.
        if (messageLabel != null && !messageLabel.isDisposed()) {
            messageLabel.setText(message != null ? message : "");
            // Lays out the header again so the new text wraps to its length.
            messageLabel.getParent().layout(true);
        }
    }

    public final void setStatus(String error, boolean valid) {
        showStatus(error, valid);
    }

    public final void setDetailText(String message) {
        setMessage(message);
    }

    /**
     * Validates all registered fields again and shows the result.
     */
    public final void updateControls() {
        validation.validateAll();
    }

    @NotNull
    public final ActionPanel getHeaderPanel() {
        // All these panel getters return the same primary panel.
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getHeader() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getButtonBar() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getHeaderLabel() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getButtonsPanel() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getOkButton() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getPrimaryButton() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getMessageView() {
        return getPrimaryPanel();
    }

    @NotNull
    public final ActionPanel getPrimaryAction() {
        return getPrimaryPanel();
    }

    /**
     * The Help button's action: it opens the documentation.
     */
    @NotNull
    protected final Action getHelpLink() {
        // A new action is built on each call.
        final Action help = new OpenDocumentationAction(getOwner());
        help.setText("Help");
        return help;
    }

    @NotNull
    protected final CloseDialogItem createCancelItem() {
        return new CloseDialogItem(this, UiStrings2.getCancel(), -1);
    }

    @NotNull
    public final DialogHost getShell() {
        // All these host getters return the owner.
        return getOwner();
    }

    @NotNull
    public final DialogHost getDialogHost() {
        return getOwner();
    }

    @NotNull
    public final DialogHost getHost() {
        return getOwner();
    }

    @NotNull
    public final DialogHost getWindow() {
        return getOwner();
    }

    @NotNull
    public final DialogHost getDialogContext() {
        return getOwner();
    }

    @NotNull
    public final Shell getParentShell() {
        return getDialogShell();
    }

    final void showStatus(String error, boolean valid) {
        if (messageLabel != null && !messageLabel.isDisposed()) {
            // An error takes the message's place; with no error the message shows again, and null
            // shows as empty text.
            String text = error != null ? error : message;
            messageLabel.setText(text != null ? text : "");
            messageLabel.getParent().layout(true);
        }
        onValidated(valid);
    }

    /**
     * Told whether the fields are valid; the primary button is enabled only while they are.
     */
    protected void onValidated(boolean valid) {
        getPrimaryPanel().setEnabled(valid);
    }

    private Control createHeader(Composite parent) {
        Composite header = WidgetFactory.createPanel(parent);
        Label headlineLabel = new Label(header, SWT.WRAP);
        headlineLabel.setText(headline != null ? headline : "");
        headlineLabel.setFont(SwtThreads.getResources().getDefaultFont());
        // Kept in a field so setMessage and showStatus can change its text later.
        messageLabel = new Label(header, SWT.WRAP);
        messageLabel.setText(message != null ? message : "");

        GridBuilder grid = new GridBuilder(header);
        grid.addColumnResizable();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.placeControl(headlineLabel, 0, 0, true, true, false, false);
        grid.placeControl(messageLabel, 2, 0, true, true, false, false);
        // The image takes its own column to the right of the text, spanning all three header rows.
        if (image != null) {
            Label imageLabel = new Label(header, SWT.NONE);
            imageLabel.setImage(image);
            // The returned index is the padding column's, so the image goes in the column after
            // it.
            int column = grid.addDefaultColumnPadding();
            grid.addColumnFixed();
            grid.placeControl(imageLabel, 0, column + 1, 3, 1, false, false, false, false);
        }
        return header;
    }
}
