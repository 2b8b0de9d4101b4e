/*
 * Dialog that asks how to open files that need a lock. It shows the given message, a text field
 * for a lock comment, a steal-lock checkbox and an update-first checkbox, which starts checked.
 * createContents creates a binding context before calling the base class and activates it once
 * that call returns; createContent and addControls add to it meanwhile. Any close stores the
 * comment text, and a close with code 8 (Lock and Edit) also stores both checkbox states. Callers
 * read the stored answers through the getters.
 */
package talvatra;

import com.miratra.app.gui.GuiFactory;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

final class LockConfirmDialog extends ExtendedDialog {
    private final TextPanelFactory context;
    private InputBase messageLabel;
    private CheckBoxField stealLockCheckbox;
    private CheckBoxField updateCheckbox;
    private String lockMessage;
    private boolean stealLock;
    private boolean updateBeforeLock;
    /**
     * Binding context shared by createContent and addControls. It is non-null only while
     * createContents runs, so binding calls made outside that call would receive null.
     */
    private BindingContext buttonBar;

    public LockConfirmDialog(String s, TextPanelFactory textPanelFactory, DialogHost host) {
        // The base constructor runs before the null checks below, so it receives the raw arguments
        // even when one of them is null.
        super(268437616, LockMessages.getOpenLockedFileLabel(), s, host);
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (textPanelFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        context = textPanelFactory;
        setDetailText(LockMessages.getLockFilesLabel());
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite panel = GuiFactory.createPanel(composite);
        messageLabel = context.create(LockMessages.getCommentOptionLabel(), getDialogContext(), panel);
        stealLockCheckbox = new CheckBoxField(LockMessages.getStealLocksHint(), panel);
        updateCheckbox = new CheckBoxField(LockMessages.getUpdateToHeadHint(), panel);
        // Update to HEAD starts selected, so unless the user clears it, OpenFilesAction updates
        // each file to HEAD before taking the lock.
        updateCheckbox.setSelected(true);
        // All three inputs bind to the same context as the buttons, and that context is activated
        // only after the buttons are added too.
        messageLabel.bind(buttonBar);
        stealLockCheckbox.bind(buttonBar);
        updateCheckbox.bind(buttonBar);
        // One resizable column and rows 0 to 6: the label in row 0, the resizable text area in row
        // 2, the steal checkbox in row 4 and the update checkbox in row 6. The odd rows are gaps.
        GridBuilder grid = new GridBuilder(panel);
        grid.addColumnResizable();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowResizable();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.placeControl(messageLabel.getLabel(), 0, 0, true, true, true, false);
        grid.placeControl(messageLabel.getControl(), 2, 0);
        grid.placeControl(stealLockCheckbox.getControl(), 4, 0, true, true, true, false);
        grid.placeControl(updateCheckbox.getControl(), 6, 0, true, true, true, false);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    @Override
    protected void addControls(ButtonBar buttonbar) {
        if (buttonbar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Lock and Edit closes with code 8, which close checks before reading the checkboxes. View
        // Read-Only closes with code 4.
        Button lockButton = buttonbar.addButton(new CloseDialogItem(this, LockMessages.getLockAndEditLabel(), 8), ButtonPlacement.ACTION);
        buttonBar.add(lockButton);
        buttonBar.add(buttonbar.addButton(new CloseDialogItem(this, LockMessages.getViewReadOnlyLabel(), 4), ButtonPlacement.ACTION));
        buttonBar.add(buttonbar.addButton(createCancelItem(), ButtonPlacement.CANCEL));
        // Lock and Edit is the default button, so pressing Enter chooses locking.
        setDefaultButton(lockButton);
    }

    @Override
    protected void createContents(Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // createContent and addControls add to this context, so it is created before
        // super.createContents and activated only after that call returns.
        buttonBar = BindingContext.create();
        super.createContents(shell);
        buttonBar.activate();
        // The context is cleared after activation and is not used again by this dialog.
        buttonBar = null;
    }

    @Override
    protected void close(int code) {
        // The comment text is read on every close, including cancel and read-only, so
        // getLockMessage always returns the field's last text.
        lockMessage = messageLabel.getText();
        // The checkbox values are stored only for Lock and Edit. Any other close leaves both flags
        // as they were, which is false for a dialog never closed with 8.
        if (code == 8) {
            stealLock = stealLockCheckbox.isSelected();
            updateBeforeLock = updateCheckbox.isSelected();
        }
        super.close(code);
    }

    public String getLockMessage() {
        return lockMessage;
    }

    public boolean isStealLock() {
        return stealLock;
    }

    public boolean isUpdateBeforeLock() {
        return updateBeforeLock;
    }
}
