/*
 * Builds and drives the settings panel for starting svnserve automatically: a checkbox, a
 * repository directory field and an svnserve executable chooser. createControl must run first,
 * because it creates the fields that applyLayout, register, validate, loadFrom and saveTo use.
 * loadFrom fills the fields from a profile's AutoStartSettings and the global SvnserveSettings,
 * enabling the checkbox only for a local server; saveTo writes the values back. register binds the
 * three editors to this object as listener, and validate checks the two file editors.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.Composites;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Panel for the svnserve auto-start settings of a repository.
 */
public final class SvnservePanel implements ControlFactory<Composite>, DialogListener2 {
  @NotNull
  private final DialogHost context;

  private CheckBoxField autoStartCheckbox;
  private FileFieldEditor repositoryDirectoryField;
  private FileChooser svnserveExecutableField;

  public SvnservePanel(@NotNull final DialogHost context) {
    this.context = context;
  }

  /**
   * Identifies the edited field by reference. The directory must exist as a directory, and the
   * executable must be an absolute path to an existing file, so a relative "svnserve" fails. Any
   * other editor, such as the checkbox, passes unchecked.
   */
  public void validate(@NotNull final AbstractEditor editor) throws DialogException {
    if (editor == repositoryDirectoryField.getTextEditor()) {
      final File repositoryRoot = repositoryDirectoryField.getFile();
      if (repositoryRoot == null || !repositoryRoot.isDirectory()) {
        throw new DialogException("Provide the root directory where the repository is located.");
      }
    }
    else if (editor == svnserveExecutableField.getTextEditor()) {
      final File executable = svnserveExecutableField.getFile();
      if (executable == null || !executable.isAbsolute() || !executable.isFile()) {
        throw new DialogException("Provide the svnserve executable which is part of an SVN command line installation.");
      }
    }
  }

  @NotNull
  public Control createControl(@NotNull final Composite parent) {
    final Composite panel = Composites.wrap(parent);

    // Controls

    autoStartCheckbox = new CheckBoxField(SvnserveLabels.getAutoStartLabel(), panel);

    repositoryDirectoryField = FileFieldEditor.createTextField(
      SvnserveLabels.getRepositoryDirectoryLabel(),
      true,
      "Select the directory where the SVN repository is located.",
      context,
      panel);
    ((SingleLineTextField)repositoryDirectoryField.getTextEditor()).setVisibleWidth(20);

    svnserveExecutableField = FileChooser.create(
      SvnserveLabels.getSvnserveExecutableLabel(),
      FileDialogs.create(new TokenizedPath("svnserve", "svnserve*"), null, null),
      context,
      panel);

    // Layout

    LayoutHelper.layoutEditors(
      autoStartCheckbox,
      LayoutHelper.toPanel(repositoryDirectoryField),
      LayoutHelper.toPanel(svnserveExecutableField));

    // Six columns and five rows. Rows 0, 2 and 4 hold the checkbox and the two file rows, with
    // gaps in rows 1 and 3. Each text field goes into column 1 and its button into column 5 of the
    // same row.
    final GridBuilder builder = new GridBuilder(panel);
    builder.addDefaultColumnFlexible();
    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();
    builder.addDefaultColumnPadding();
    builder.addColumnFixed();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placeControl(autoStartCheckbox.getControl(), 0, 0, 1, 6, true, true, true, false);

    builder.placeControl(repositoryDirectoryField.getTextEditor(), 2, 1);
    builder.placeControl(repositoryDirectoryField.getButton(), 2, 5);

    builder.placeControl(svnserveExecutableField.getTextEditor(), 4, 1);
    builder.placeControl(svnserveExecutableField.getBrowseButton(), 4, 5);

    return panel;
  }

  public void applyLayout(@NotNull final BindingContext bindingContext) {
    autoStartCheckbox.bind(bindingContext);
    repositoryDirectoryField.bind(bindingContext);
    svnserveExecutableField.bind(bindingContext);
  }

  public void loadFrom(final SvnServeProfile repository, final SvnserveSettings preferences) {
    final AutoStartSettings settings = repository.getSvnserveSettings();
    final String server = repository.getServer();
    if (server == null || isLocalHost(server)) {
      autoStartCheckbox.setEnabled(true);
      autoStartCheckbox.setEditable(true);
      autoStartCheckbox.setChecked(settings.isAutoStart());
    }
    else {
      autoStartCheckbox.setEnabled(false);
      autoStartCheckbox.setEditable(false);
      autoStartCheckbox.setChecked(false);
    }
    // The two file fields are filled for every profile, local or remote.
    repositoryDirectoryField.setFile(settings.getRepositoryDirectory());
    svnserveExecutableField.setFile(preferences.getSvnserveExecutable());
  }

  public void saveTo(final SvnServeProfile repository, final SvnserveSettings preferences) {
    // For a remote server nothing is written, so the stored auto-start flag and directory stay as
    // they were.
    if (!autoStartCheckbox.isEnabled()) {
      return;
    }
    final AutoStartSettings settings = repository.getSvnserveSettings();
    final boolean autoStart = autoStartCheckbox.isChecked();
    settings.setAutoStart(autoStart);
    // When auto-start is turned off, only the flag is cleared; the previous directory and
    // executable are kept.
    if (autoStart) {
      settings.setRepositoryDirectory(repositoryDirectoryField.getFile());
      preferences.setSvnserveExecutable(svnserveExecutableField.getFile());
    }
  }

  public void register(final BindingRegistry registry) {
    registry.bind(repositoryDirectoryField.getTextEditor(), this);
    registry.bind(svnserveExecutableField.getTextEditor(), this);
    registry.bind(autoStartCheckbox, this);
  }

  /**
   * Compares after trimming and lower-casing, so " LocalHost" matches, while any other name or
   * address for this machine does not.
   */
  private boolean isLocalHost(@NotNull final String host) {
    final String s = host.toLowerCase().trim();
    return s.equals("localhost") || s.equals("127.0.0.1");
  }
}
