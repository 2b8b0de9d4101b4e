/*
 * Builds and drives an SSH login form: a login name, a method combo and a card area that shows one
 * of three panels for password, private key or tunnel. applyChanges fills the form from a stored
 * authentication entry, validate checks the widgets registered in registerWidgets as they change,
 * and performLogin writes the form back into the entry and then runs a callback, in some cases
 * only after the secret has gone through the password store. createControl has to run before the
 * other methods, since it creates all the widgets they use.
 */
package talvatra;

import org.eclipse.swt.SWT;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public final class SshCredentialsPanel implements DialogListener2 {
    /**
     * The three options are compared with the combo value by identity throughout this class, so
     * these instances are the only combo values the branches handle.
     */
    private static final Named PASSWORD_AUTH = new SimpleNamed(SshMessages.getPasswordLabel(), "password");
    private static final Named PUBLIC_KEY_AUTH = new SimpleNamed(SshMessages.getPrivateKeyTitle(), "public-key");
    private static final Named TUNNEL_AUTH = new SimpleNamed(SshMessages.getTunnelLabel(), "tunnel");
    /**
     * Source of the tunnel list for loadTunnels and target when AddTunnelCallback saves a new
     * tunnel.
     */
    final TunnelSettings repository;
    /**
     * These flags enable or disable the matching combo options; a disabled option is still added
     * to the combo.
     */
    private final boolean savePassword;
    private final boolean savePublicKey;
    private final boolean saveTunnel;
    /**
     * Passed to the private key chooser, the tunnel edit dialog and the DefaultHostStore used for
     * saved secrets.
     */
    final DialogHost certificateStore;
    private AbstractTextField loginNameField;
    private ComboBoxField authMethodCombo;
    /**
     * Card container: the three method panels are created as its children and it shows one of them
     * at a time.
     */
    private FocusNotifiable focusNotifier;
    private Control passwordPanel;
    private Control publicKeyPanel;
    private Control tunnelPanel;
    private PasswordField passwordField;
    /**
     * When checked, storeAndRun routes the password through the password store before the method
     * is applied.
     */
    private CheckBoxField savePasswordCheckBox;
    private FileChooser privateKeyChooser;
    private PasswordField passphraseField;
    private CheckBoxField savePublicKeyCheckBox;
    private UrlChooser tunnelChooser;

    public SshCredentialsPanel(TunnelSettings repository, boolean savePassword, boolean savePublicKey, boolean saveTunnel, @NotNull DialogHost certificateStore) {
        this.repository = repository;
        this.savePassword = savePassword;
        this.savePublicKey = savePublicKey;
        this.saveTunnel = saveTunnel;
        this.certificateStore = certificateStore;
    }

    public void validate(@NotNull AbstractEditor control) throws DialogException {
        // Throws only when the changed control is the combo or the login field and the login text
        // is null; a change to any other control skips this check.
        if (!(control != this.authMethodCombo && control != this.loginNameField || this.loginNameField.getTextOrNull() != null)) {
            throw new DialogException(SshMessages.getLoginNameHint());
        } else {
            File privateKeyFile;
            // Only a path naming an existing regular file passes, so a directory or a missing file
            // fails.
            if ((control == this.authMethodCombo || control == this.privateKeyChooser.getTextEditor()) && this.authMethodCombo.getValue() == PUBLIC_KEY_AUTH) {
                privateKeyFile = this.privateKeyChooser.getFile();
                if (privateKeyFile == null || !privateKeyFile.isFile()) {
                    throw new DialogException(SshMessages.getPrivateKeyFileHint());
                }
            }

            // The tunnel method needs at least one tunnel in the chooser; an empty chooser fails
            // even before anything is selected.
            if ((control == this.authMethodCombo || control == this.tunnelChooser) && this.authMethodCombo.getValue() == TUNNEL_AUTH && this.tunnelChooser.getItems().size() == 0) {
                throw new DialogException(SshMessages.getTunnelHint());
            }
        }
    }

    public Control createControl(TrackGroup trackGroup, Composite parent) {
        Composite panel = Composites.createPanel(parent);
        BindingContext bindingContext = BindingContext.create();
        this.loginNameField = SingleLineTextField.createSingleLine(SshMessages.getLoginNameLabel(), panel);
        this.authMethodCombo = ComboBoxField.create(SshMessages.getAuthenticationTitle(), panel);
        this.authMethodCombo.addOption(PASSWORD_AUTH);
        this.authMethodCombo.setOptionEnabled(PASSWORD_AUTH, this.savePassword);
        this.authMethodCombo.addOption(PUBLIC_KEY_AUTH);
        this.authMethodCombo.setOptionEnabled(PUBLIC_KEY_AUTH, this.savePublicKey);
        this.authMethodCombo.addOption(TUNNEL_AUTH);
        this.authMethodCombo.setOptionEnabled(TUNNEL_AUTH, this.saveTunnel);
        // Must exist before the method panels, which use it as their parent.
        this.focusNotifier = new FocusNotifiable(panel);
        this.passwordPanel = this.createPasswordPanel(trackGroup, this.focusNotifier);
        this.publicKeyPanel = this.createPublicKeyPanel(trackGroup, this.focusNotifier);
        this.tunnelPanel = this.createTunnelPanel(trackGroup, this.focusNotifier, bindingContext);
        this.authMethodCombo.addListener(new AuthMethodListener(this));
        // Password is the starting choice; the explicit updateVisibleControl call then makes the
        // shown card match it.
        this.authMethodCombo.setValue(PASSWORD_AUTH);
        this.updateVisibleControl();
        // Binds every field, including those on the three cards, before initialize runs, so the
        // card builders above must have run first.
        this.setEnabledState(bindingContext);
        bindingContext.initialize();
        GridBuilder gridBuilder = new GridBuilder(panel);
        // Column 0 is sized through trackGroup, then padding, then a resizable column; rows
        // alternate between content and gaps, so the login name sits in row 0, the combo in row 2
        // and the card area in row 4.
        gridBuilder.addColumnIfRequired(0, trackGroup);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowIfRequired();
        gridBuilder.placeControl(this.loginNameField, 0, 0);
        gridBuilder.placeControl(this.authMethodCombo, 2, 0);
        gridBuilder.placeControl(this.focusNotifier, 4, 0, 1, 3);
        return panel;
    }

    public void registerWidgets(BindingRegistry bindingRegistry) {
        // These are exactly the controls validate compares against, so validate only runs its
        // checks for changes to these four.
        bindingRegistry.register(this.authMethodCombo, this);
        bindingRegistry.register(this.loginNameField, this);
        bindingRegistry.register(this.privateKeyChooser.getTextEditor(), this);
        bindingRegistry.register(this.tunnelChooser, this);
    }

    public void applyChanges(SshAuthenticationEntry authEntry) {
        // Each branch fills that method's fields and then selects its option; the other cards keep
        // whatever they held before.
        this.loginNameField.setText(authEntry.getLoginName());
        SshAuthenticationMethod method = authEntry.getMethod();
        if (method instanceof PasswordAuthentication) {
            PasswordHolder holder = ((PasswordAuthentication) method).getPassword();
            ValueUtils.applyValue(this.passwordField, holder);
            this.savePasswordCheckBox.setChecked(holder.isStored());
            this.authMethodCombo.setValue(PASSWORD_AUTH);
        } else if (method instanceof PrivateKeyAuthentication) {
            PrivateKeyAuthentication auth = (PrivateKeyAuthentication) method;
            this.privateKeyChooser.setFile(auth.getPrivateKeyFile());
            PasswordHolder phrase = auth.getPassphrase();
            ValueUtils.applyValue(this.passphraseField, phrase);
            this.savePublicKeyCheckBox.setChecked(phrase.isStored());
            this.authMethodCombo.setValue(PUBLIC_KEY_AUTH);
        } else {
            if (!(method instanceof TunnelAuthentication)) {
                // Any method type other than the three handled here raises IllegalColumnException.
                throw new IllegalColumnException();
            }

            // Without a tunnel option the form falls back to password; a null tunnel leaves the
            // chooser's selection as it was.
            if (this.authMethodCombo.hasOption(TUNNEL_AUTH)) {
                this.authMethodCombo.setValue(TUNNEL_AUTH);
                CustomTool tunnel = ((TunnelAuthentication) method).getTunnel();
                if (tunnel != null) {
                    this.tunnelChooser.setSelected(tunnel);
                }
            } else {
                this.authMethodCombo.setValue(PASSWORD_AUTH);
            }
        }

    }

    public void loadTunnels() {
        // Copied before sorting, so the sort does not act on the list getTunnels returned.
        List<CustomTool> tunnels = new ArrayList<CustomTool>(this.repository.getTunnels());
        // Sorting with Named.DEFAULT also moves a tunnel that AddTunnelCallback put first back
        // into its sorted place.
        Collections.sort(tunnels, Named.DEFAULT);
        this.tunnelChooser.setItems(tunnels);
    }

    public void performLogin(SshAuthenticationEntry authEntry, RepositoryUrl url, Runnable callback) throws InvalidFieldException {
        String text = this.loginNameField.getText();
        if (text == null) {
            throw new InvalidFieldException(this.loginNameField, "Please enter a valid user name.");
        } else {
            try {
                // The name is checked by building a URL from the repository URL's parts with the
                // name as user; an SVNException means the name cannot appear in such a URL, and
                // the built URL itself is not used.
                RepositoryUrl.create(url.getProtocol(), text, url.getHost(), url.getPort(), url.getPath().asString());
            } catch (SVNException e) {
                throw new InvalidFieldException(this.loginNameField, "Please enter a valid user name.");
            }

            // The name is set on the entry before the method step, so it stays set even if a
            // missing key file is reported below.
            authEntry.setLoginName(text);
            Named login = (Named) this.authMethodCombo.getValue();
            if (login == PASSWORD_AUTH) {
                // The new method object only reaches the entry through storeAndRun, either at once
                // or after the password store succeeds.
                PasswordAuthentication passAuth = new PasswordAuthentication(authEntry.getSettings());
                PasswordHolder passphrase = passAuth.getPassword();
                passphrase.setText(ValueUtils.textOf(this.passwordField));
                this.storeAndRun(this.savePasswordCheckBox, passphrase, passAuth, authEntry, callback);
            } else if (login == PUBLIC_KEY_AUTH) {
                PrivateKeyAuthentication pkeyAuth = new PrivateKeyAuthentication(authEntry.getSettings());
                File keyFile = this.privateKeyChooser.getFile();
                // Null when no path is given; whether the file exists is checked in validate, not
                // here.
                if (keyFile == null) {
                    throw new InvalidFieldException(this.privateKeyChooser.getTextEditor(), "Please provide a private key file.");
                }

                pkeyAuth.setPrivateKeyFile(keyFile);
                PasswordHolder phrase = pkeyAuth.getPassphrase();
                phrase.setText(ValueUtils.textOf(this.passphraseField));
                this.storeAndRun(this.savePublicKeyCheckBox, phrase, pkeyAuth, authEntry, callback);
            } else if (login == TUNNEL_AUTH) {
                // A tunnel login has no secret to store, so the method is set and the callback
                // runs at once; the selected tunnel may be null.
                TunnelAuthentication tunnelAuth = new TunnelAuthentication();
                authEntry.setMethod(tunnelAuth);
                tunnelAuth.setTunnel((CustomTool) this.tunnelChooser.getSelectedItem());
                callback.run();
            } else {
                // Not reached while the combo holds only the three constants.
                throw new IllegalColumnException();
            }
        }
    }

    public void setEnabledState(BindingContext context) {
        this.loginNameField.bind(context);
        this.authMethodCombo.bind(context);
        this.passwordField.bind(context);
        this.savePasswordCheckBox.bind(context);
        this.privateKeyChooser.bind(context);
        this.passphraseField.bind(context);
        this.savePublicKeyCheckBox.bind(context);
        this.tunnelChooser.bind(context);
    }

    public void updateButtons() {
        // Moves focus to the field that still needs input for the chosen method, starting with an
        // empty login name.
        String loginName = this.loginNameField.getText();
        if (loginName == null) {
            this.loginNameField.focus();
        } else {
            Named authMethod = (Named) this.authMethodCombo.getValue();
            if (authMethod == PASSWORD_AUTH) {
                this.loginNameField.updateEnabled();
                this.loginNameField.focus();
            } else if (authMethod == PUBLIC_KEY_AUTH) {
                // With no key file yet, the file browser opens first and focus then goes to the
                // path field.
                if (this.privateKeyChooser.getFile() == null) {
                    this.privateKeyChooser.browse();
                    this.privateKeyChooser.getTextEditor().focus();
                } else {
                    this.passphraseField.updateEnabled();
                    this.passphraseField.focus();
                }
            } else if (authMethod == TUNNEL_AUTH) {
                this.tunnelChooser.updateEnabled();
                this.tunnelChooser.focus();
            }

        }
    }

    // When the secret should be stored, it is first handed to the password store; the method is applied afterwards.
    private void storeAndRun(CheckBoxField checkBoxHelper, PasswordHolder passwordHolder, SshAuthenticationMethod authMethod, SshAuthenticationEntry authEntry, Runnable callback) {
        // Checked: the method is applied only on the ConfirmedAction success path, after loading
        // through a DefaultHostStore; unchecked: it is applied and the callback runs at once,
        // without using the store.
        if (checkBoxHelper.isChecked()) {
            passwordHolder.load(new DefaultHostStore(this.certificateStore), new ConfirmedAction(this, authEntry, authMethod, callback));
        } else {
            authEntry.setMethod(authMethod);
            callback.run();
        }

    }

    private Control createPasswordPanel(TrackGroup trackGroup, Composite parent) {
        Composite panel = Composites.createPanel(parent);
        this.passwordField = new PasswordField(SshMessages.getPasswordTitle(), panel);
        this.savePasswordCheckBox = new CheckBoxField(SshLabels.getSavePasswordLabel(), panel);
        GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnFixed(0, trackGroup);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.placeControl(this.passwordField, 0, 0);
        // Row 2, column 2 places the check box below the password field in the resizable column.
        gridBuilder.placeControl(this.savePasswordCheckBox.getControl(), 2, 2, 1, 1, true, true, true, false);
        return panel;
    }

    private Control createPublicKeyPanel(TrackGroup trackGroup, Composite parent) {
        Composite panel = Composites.createPanel(parent);
        // The file dialogs get no start path, title or default name.
        FileDialogs fileDialogs = FileDialogs.create((TokenizedPath) null, (FileDialogTitle) null, (String) null);
        this.privateKeyChooser = FileChooser.create(SshMessages.getPrivateKeyFileLabel(), fileDialogs, this.certificateStore, panel);
        this.passphraseField = new PasswordField(SshMessages.getPassphraseLabel(), panel);
        this.savePublicKeyCheckBox = new CheckBoxField(SshLabels.getSavePublicKeyLabel(), panel);
        GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnFixed(0, trackGroup);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.placeControl(this.privateKeyChooser.getTextEditor(), 0, 0);
        // Column 4 is the fixed column after the resizable one, so the browse button sits right of
        // the key path field.
        gridBuilder.placeControl(this.privateKeyChooser.getBrowseButton(), 0, 4);
        gridBuilder.placeControl(this.passphraseField, 2, 0);
        gridBuilder.placeControl(this.savePublicKeyCheckBox.getControl(), 4, 2, 1, 1, true, true, true, false);
        return panel;
    }

    private Control createTunnelPanel(TrackGroup trackGroup, Composite parent, BindingContext context) {
        Composite panel = Composites.createPanel(parent);
        this.tunnelChooser = new TunnelCombo(this, SshLabels.getSaveTunnelLabel(), panel);
        GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnFixed(0, trackGroup);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.placeControl(this.tunnelChooser, 0, 0);
        // The add button takes the fixed column 4 beside the tunnel chooser and is registered with
        // the binding context together with the fields.
        gridBuilder.placeControl(createActionButton(this.createAddTunnelAction(this.tunnelChooser), context, panel), 0, 4);
        return panel;
    }

    private Action createAddTunnelAction(@NotNull UrlChooser combo) {
        Action action = new AddTunnelAction(this, combo);
        action.setText(AddStrings.getName());
        // Insert, with no modifier key, triggers the add action.
        action.setKeyStroke(KeyStroke.getInstance(SWT.NONE, SWT.INSERT));
        return action;
    }

    /**
     * Shows the card for the current combo value; any other value, null included, raises
     * IllegalColumnException.
     */
    final void updateVisibleControl() {
        Named authMethod = (Named) this.authMethodCombo.getValue();
        if (authMethod == PASSWORD_AUTH) {
            this.focusNotifier.show(this.passwordPanel);
        } else if (authMethod == PUBLIC_KEY_AUTH) {
            this.focusNotifier.show(this.publicKeyPanel);
        } else {
            if (authMethod != TUNNEL_AUTH) {
                throw new IllegalColumnException("unknown value " + authMethod);
            }

            this.focusNotifier.show(this.tunnelPanel);
        }

    }

    private static Button createActionButton(Action action, BindingContext context, Composite parent) {
        Button button = ButtonFactory.create(action, parent);
        context.register(button);
        return button;
    }
}
