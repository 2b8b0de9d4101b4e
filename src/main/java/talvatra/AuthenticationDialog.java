/*
 * Shows a dialog for entering a user name and password for a repository, starting from the values
 * stored in an AuthenticatedRepository. The repository URL appears as a label above the login
 * field. The constructor rejects a null credentials object, message or dialog host and builds the
 * name field. createContent lays out the label and the field and fills the field from the stored
 * credentials. On cancel2 the previous name and the field's initial password are kept as a Pair,
 * and the new name is written back. An AuthenticationDialogListener then decides whether the
 * inherited cancel2 runs or the TaskHost's onCancelled is called.
 */
package talvatra;

import com.miratra.app.gui.CompositeFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class AuthenticationDialog extends ExtendedDialog {
    private final UserNameField loginPanel;
    /**
     * Package-visible so that AuthenticationDialogListener can call onCancelled on it when the
     * field's resolve step fails.
     */
    final TaskHost callback;
    private final AuthenticatedRepository credentials;
    /**
     * Set only by cancel2, so getCredentialPair returns null until that has run.
     */
    private Pair activeConnection;

    public AuthenticationDialog(
            final AuthenticatedRepository credentials,
            final String message,
            final TaskHost callback,
            final DialogHost dialogHost
    ) {
        super(67696, "Authentication details", message, dialogHost);

        if (credentials == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (message == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.credentials = credentials;
        this.callback = callback;

        this.loginPanel = new UserNameField(LoginTexts.getLoginLabel(), dialogHost);

        this.setTitle("Authentication");
        this.getPrimaryPanel().setLabel("Login");
    }

    @Override
    protected Control createContent(final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final Composite content = CompositeFactory.createComposite(composite);
        final TrackGroup trackGroup = new TrackGroup();

        final FormLabel label = FormLabel.create("Repository", content);
        label.setText(this.credentials.getUrl());

        final Control control = loginPanel.createCompactPanel(trackGroup, content);
        // Fills the controls just created by createCompactPanel with the stored user name and
        // password.
        loginPanel.restoreValue(this.credentials.getUsername(), this.credentials.getPassword());

        loginPanel.registerWith(this.getFormContext());

        final BindingContext bindingContext = BindingContext.create();
        loginPanel.applyStyle(bindingContext);

        bindingContext.bind();

        final GridBuilder gridBuilder = new GridBuilder(content);
        // Sets up three columns (a fixed width tied to the track group shared with the login
        // panel, padding, and a resizable one) and three rows (fixed, gap, fixed).
        gridBuilder.addColumnFixed(0, trackGroup);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.placePanel(label, 0, 0);
        gridBuilder.placeControl(control, 2, 0, 1, 3);

        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return content;
    }

    @Override
    protected void setInitialFocus() {
        this.loginPanel.focus();
    }

    /**
     * Records the previous user name with the field's initial password, stores the entered name, then
     * hands the stored password to the field; the listener decides whether the inherited confirm step
     * runs.
     */
    @Override
    protected void cancel2() {
        // The Pair holds the values from before this change, and callers read it through
        // getCredentialPair.
        activeConnection = new Pair(this.credentials.getUsername(), this.loginPanel.getInitialPassword());
        this.credentials.setUsername(this.loginPanel.getUserName());
        this.loginPanel.resolve(this.credentials.getPassword(), new AuthenticationDialogListener(this));
    }

    public Pair getCredentialPair() {
        return activeConnection;
    }

    // Runs the inherited cancel2 behaviour on behalf of the listener.
    void baseCancel2() {
        super.cancel2();
    }
}
