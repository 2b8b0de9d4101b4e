/*
 * Edits one repository profile: its URL, its name and the settings of the protocol-specific editor
 * picked by location class. Changes go through SettingsBinding holders and reach the stored data
 * only on commit. A changed URL creates a new location of the same class instead of altering the
 * edited one. Confirming optionally verifies the connection first; otherwise it commits at once
 * and closes. commitLocation adds a new location to the shared list.
 */
package talvatra;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.Panels;

final class ProfileEditDialog extends ExtendedDialog {
  /**
   * Runs of letters or digits, separated by any number of hyphens, underscores or spaces,
   * beginning and ending with a letter or digit. "my-repo 2" and "a--b" match; "-x", "x_" and ""
   * do not.
   */
  static final Pattern NAME_PATTERN = Pattern.compile("([0-9]|[a-z]|[A-Z])+((-|_| )*([0-9]|[a-z]|[A-Z]))*");

  final List locations;
  private final SvnserveProcessManager profileSettings;
  private final DialogHost context;
  private final ProfileEditor editor;
  private final Logger4 taskQueue;
  final SettingsBinding settingsHolder;
  SettingsBinding locationHolder;
  private final RepositoryProfiles profiles;

  SingleLineTextField nameField;
  private SingleLineTextField locationField;
  private BindingContext buttonGroup;
  private Button clientAuthCheckBox;

  public ProfileEditDialog(@NotNull SvnLocation location, @NotNull RepositoryProfiles profiles, @NotNull Logger4 taskQueue, @NotNull List locations, SvnserveSettings svnserveSettings, @NotNull SvnserveProcessManager profileSettings, LabelProvider3 svnLabels, @NotNull DialogHost context) {
    super(2160, "Edit profile details", "If the location of the corresponding repository has been changed, you have to relocate (" + svnLabels.getLabel(ActionKeys.modifyRelocate) + ") your working copies. A new Profile will be created correspondingly.", context);

    this.taskQueue = taskQueue;
    this.locations = locations;
    this.profileSettings = profileSettings;
    this.context = context;
    this.profiles = profiles;

    // The editors and the connector registry work on the settings held here, which are committed
    // in saveProfile.
    this.settingsHolder = new SettingsBinding(new ValueHolder(svnserveSettings), SvnserveSettings.createStorage());
    this.editor = createEditor(location, profiles.getProxies(), profiles.getTunnels(), profiles.getOptions(), context, (SvnserveSettings)this.settingsHolder.get());
    this.locationHolder = new SettingsBinding(new ValueHolder(location), new ConnectorRegistry(profiles.getOptions(), (SvnserveSettings)this.settingsHolder.get()));

    setTitle(ProfileStrings.getDialogTitle());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    SvnLocation location = (SvnLocation)this.locationHolder.get();

    Composite content = Panels.createPanel(parent);

    TrackGroup labelGroup = new TrackGroup();

    locationField = SingleLineTextField.createField(ProfileStrings.getUrlLabel(), content);
    locationField.setValue(location.getUrl());

    nameField = SingleLineTextField.createSingleLine(ProfileStrings.getNameLabel(), content);
    nameField.setVisibleWidth(20);
    nameField.setText(location.getName());

    // The editor gets its own TrackGroup, so its labels are sized apart from the name and URL
    // labels.
    Control profileArea = this.editor.createControls(new TrackGroup(), content);

    this.editor.updateEnabledState();
    this.editor.loadLocation(location);

    BindingRegistry formContext = getFormContext();
    formContext.addBinding(nameField, new DialogListener2() {
      @Override
      public void validate(@NotNull AbstractEditor editor) throws DialogException {
        String name = nameField.getText();
        // A null name passes without checks.
        if (name == null) return;

        if (!NAME_PATTERN.matcher(name).matches()) {
          throw new DialogException("The profile name contains invalid characters. Allowed are 0-9, a-z, minus, underscore and space.");
        }

        // the location being edited may keep its own name
        SvnLocation ignored = (SvnLocation)locationHolder.getCurrent();
        // Names are compared exactly: with a location "svn-main" in the list, typing "svn-main"
        // for another profile fails, while "SVN-main" passes. Entries without a name are skipped.
        for (SvnLocation c : (List<SvnLocation>)locations) {
          if (c == ignored) continue;

          String n = c.getName();
          if (n == null || !CompareUtils.equal((Object)n, (Object)name)) continue;
          throw new DialogException("The location " + c.getUrl() + " already has this name.");
        }
      }
    });

    this.editor.bind(formContext);
    // buttonGroup is non-null only inside createContents, so this must run while
    // super.createContents builds the content.
    this.editor.addToGroup(this.buttonGroup);
    nameField.setDocument(this.buttonGroup);

    GridBuilder gridBuilder = new GridBuilder(content);
    gridBuilder.addColumnFixed(0, labelGroup);
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();

    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRowResizable();

    gridBuilder.placeControl(locationField, 0, 0);
    gridBuilder.placeControl(nameField, 2, 0);
    gridBuilder.placeControl(profileArea, 4, 0, 1, 3);

    return content;
  }

  @Override
  protected void createContents(@NotNull Shell parent) {
    // The group exists only while super.createContents runs addControls and createContent, which
    // add their controls to it; afterwards it is finished and dropped.
    this.buttonGroup = BindingContext.create();

    super.createContents(parent);

    this.buttonGroup.finish();
    this.buttonGroup = null;
  }

  @Override
  protected void addControls(@NotNull ButtonBar buttonBar) {
    // The reconnect button starts selected, so by default saving verifies the connection first.
    this.clientAuthCheckBox = buttonBar.addButton(ProfileStrings.getReconnectLabel());
    this.clientAuthCheckBox.setSelection(true);
    this.buttonGroup.add(this.clientAuthCheckBox);

    super.addControls(buttonBar);
  }

  @Override
  protected void cancel2() {
    try {
      // a changed URL makes a new profile of the same kind beside the edited one
      final RepositoryUrl url = RepositoryUrl.parseDecoded(locationField.getValue());
      if (!url.equals(((SvnLocation)this.locationHolder.getCurrent()).getRepository())) {
        final SvnLocation added = SvnLocationUtil.createLocation(profiles.getOptions(), url);
        // A URL that yields another location class is refused; the dialog stays open.
        if (added.getClass() != this.locationHolder.getCurrent().getClass()) {
          throw new InvalidFieldException(locationField, "The URL must keep the protocol of this profile.");
        }
        added.markKept();
        // The new holder replaces the old one. The edited profile is left as it was, and
        // commitLocation later adds the new location to the list.
        this.locationHolder = new SettingsBinding(new ValueHolder(added), new ConnectorRegistry(profiles.getOptions(), (SvnserveSettings)this.settingsHolder.get()));
      }
    } catch (SVNException ex) {
      // A parse or creation error is reported against the URL field, and nothing is saved.
      ErrorReporter.report(new InvalidFieldException(locationField, ex.getErrorMessage().getMessage()), this.context);
      return;
    } catch (InvalidFieldException ex) {
      ErrorReporter.report(ex, this.context);
      return;
    }
    final SvnLocation location = (SvnLocation)this.locationHolder.get();
    try {
      // The editor writes the form into the location and runs saveProfile only once its save
      // completes; an invalid field is reported instead.
      this.editor.save(location, new Runnable() {
        @Override
        public void run() {
          ProfileEditDialog.this.saveProfile(location);
        }
      });
    } catch (InvalidFieldException ex) {
      ErrorReporter.report(ex, this.context);
    }
  }

  private void saveProfile(SvnLocation location) {
    // The name is set before verification, so the checked location already carries it.
    location.setName(nameField.getText());
    if (this.clientAuthCheckBox.getSelection()) {
      // verify the connection before the changes are committed
      RepositoryAuthenticationProvider authenticationProvider = new RepositoryAuthenticationProvider(location);
      StorageHandle storageHandle = StorageHandle.create();
      storageHandle.setAuthenticationProvider(authenticationProvider);

      SessionRepositoryProvider clientFactory = RepositoryProviderFactory.create(storageHandle, authenticationProvider, null);
      // Nothing is committed on this path; the verifier receives the dialog's shutdown and task
      // runners.
      PromptDialog.show(new ConnectionVerifier((SvnLocation)this.locationHolder.get(), clientFactory, this.context, new ShutdownRunner(this), false, this.profileSettings, (SvnserveSettings)this.settingsHolder.get()), this.taskQueue, getTitle(), false, new EnabledTaskRunner(this), this.context);
    } else {
      // Without verification, the location is committed before the settings, and the dialog then
      // finishes through super.cancel2.
      commitLocation();
      this.settingsHolder.commit();

      super.cancel2();
    }
  }

  /**
   * A new profile joins the list once its settings are written.
   */
  void commitLocation() {
    this.locationHolder.commit();
    // The check keeps an edited profile from being listed twice.
    if (!locations.contains(this.locationHolder.getCurrent())) {
      locations.add(this.locationHolder.getCurrent());
    }
  }

  private static ProfileEditor createEditor(SvnLocation location, ProxyList proxies, TunnelSettings tunnels, PasswordHolderStore settings, DialogHost context, SvnserveSettings svnserveSettings) {
    // Any location of another class fails with AssertionFailure.
    if (location instanceof DavHttpRepository)
      return new DavHttpEditor(proxies, settings, context);
    if (location instanceof DavHttpsRepository)
      return new DavHttpsEditor(proxies, settings, context);
    if (location instanceof SvnServeProfile)
      return new SvnserveEditor(context, svnserveSettings);
    if (location instanceof SvnSshProfile)
      return new SvnSshEditor(tunnels, context);
    throw new AssertionFailure();
  }
}
