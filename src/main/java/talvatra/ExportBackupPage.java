/*
 * Dialog in which the user picks whether to export into a zip file or a directory, plus wipe and
 * include-ignored options, seeded from ExportBackupSettings. createContent builds the controls,
 * loads the stored values, wires change and validation listeners and lays everything out in a
 * grid. When the dialog is confirmed through cancel2, the choices are copied into fields and
 * written back to the settings; for an existing zip file a second confirmation must be accepted
 * before the dialog closes. createRunner then uses those fields to build a ZipExporter or a
 * DirectoryExporter wrapped in an ExportOperation, so it is only meaningful after cancel2 has run.
 */
package talvatra;

import java.io.File;
import java.util.Collection;

import com.miratra.app.gui.PanelFactory;
import com.miratra.app.gui.RadioGroup;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ExportBackupPage
        extends ExtendedDialog
        implements ChangeListener2, DialogListener2 {
    @NotNull
    private final File target;
    @NotNull
    private final Collection selectedFiles;
    @NotNull
    private final ExportBackupSettings settings;

    private CheckBoxField2 zipFileRadio;
    private CheckBoxField2 directoryRadio;
    private FileChooser zipFileChooser;
    private FileFieldEditor directoryChooser;
    private CheckBoxField wipeDirectoryCheckBox;
    private CheckBoxField includeIgnoredFilesCheckBox;
    private CheckBoxField includeIgnoredDirectoriesCheckBox;

    /**
     * These fields are filled only in cancel2 and read in createRunner, after the widgets may
     * already be gone.
     */
    private boolean includeIgnoredFiles;
    private boolean toZipFile;
    private File zipFile;
    private File directory;
    private boolean wipeDirectory;
    private boolean includeIgnoredDirectories;

    public ExportBackupPage(@NotNull File target, @NotNull Collection selectedFiles, @NotNull ExportBackupSettings settings, @NotNull DialogHost owner) {
        super(268437616, ExportBackupMessages.exportTargetGroupLabel(), ExportBackupMessages.exportTargetHint(), owner);
        this.target = target;
        this.selectedFiles = selectedFiles;
        this.settings = settings;

        setTitle(ExportBackupMessages.exportBackupTitle());
        getButtonBar().setOkText(ExportBackupMessages.exportActionTitle());
    }

    public void validate(@NotNull AbstractEditor editor) throws DialogException {
        // Validation covers only the path editor of the selected mode. An existing zip file gets a
        // warning but stays valid, because cancel2 asks before overwriting, while an existing
        // directory at that path is an error.
        if (editor == zipFileChooser.getEditor()) {
            final File file = zipFileChooser.getFile();
            if (file == null) {
                throw new DialogException(ExportBackupMessages.invalidZipFileName());
            }
            if (!file.isAbsolute()) {
                throw new DialogException(ExportBackupMessages.absolutePathRequired());
            }
            if (file.exists()) {
                if (!file.isDirectory()) {
                    setMessage(ExportBackupMessages.fileAlreadyExists());
                } else {
                    throw new DialogException(ExportBackupMessages.pathIsDirectory());
                }
            } else {
                setMessage(null);
            }
        } else if (editor == directoryChooser.getEditor()) {
            // The directory is not checked for existence, because DirectoryExporter creates
            // missing folders.
            setMessage(null);
            final File file = directoryChooser.getFile();
            if (file == null) {
                throw new DialogException(ExportBackupMessages.invalidDirectory());
            }
            if (!file.isAbsolute()) {
                throw new DialogException(ExportBackupMessages.absolutePathRequired());
            }
        }
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite outer) {
        Composite panel = PanelFactory.wrap(outer);

        final RadioGroup target = new RadioGroup();

        zipFileRadio = new CheckBoxField2(ExportBackupMessages.zipFileRadioLabel(), target, panel);
        directoryRadio = new CheckBoxField2(ExportBackupMessages.directoryRadioLabel(), target, panel);

        wipeDirectoryCheckBox = new CheckBoxField(ExportBackupMessages.wipeDirectoryLabel(), panel);
        // Each control is seeded from the stored settings before the radio selection decides which
        // ones are enabled.
        wipeDirectoryCheckBox.setChecked(settings.getWipeDirectory());

        zipFileChooser = FileChooser.create(ExportBackupMessages.zipFileChooserLabel(), zipFileFilters(), getOwner(), panel);
        zipFileChooser.setFile(settings.getZipFileName());

        directoryChooser =
                FileFieldEditor.createTextField(
                        ExportBackupMessages.directoryChooserLabel(),
                        true,
                        ExportBackupMessages.directoryChooserDescription(),
                        getOwner(),
                        panel);
        directoryChooser.setFile(settings.getDirectoryName());

        includeIgnoredFilesCheckBox = new CheckBoxField(ExportBackupMessages.includeIgnoredFilesLabel(), panel);
        includeIgnoredFilesCheckBox.setChecked(settings.getIncludeIgnoredFiles());

        includeIgnoredDirectoriesCheckBox = new CheckBoxField(ExportBackupMessages.includeIgnoredDirectoriesLabel(), panel);
        includeIgnoredDirectoriesCheckBox.setChecked(settings.getIncludeIgnoredDirectories());

        if (settings.getToZipFile()) {
            zipFileRadio.select();
        } else {
            directoryRadio.select();
        }
        // Called once by hand before the listeners are attached, so the enabled state and focus
        // match the stored radio choice from the start.
        onChanged(zipFileRadio);

        // When specific files are selected, the ignored-directories option is forced off and
        // locked; cancel2 then leaves the stored preference untouched.
        if (selectedFiles.size() > 0) {
            includeIgnoredDirectoriesCheckBox.setChecked(false);
            includeIgnoredDirectoriesCheckBox.setEnabled(false);
        }

        zipFileRadio.addListener(this);
        directoryRadio.addListener(this);

        registerListeners(getFormContext());

        // All seven controls share one binding context, which is initialized only after every
        // control has joined it.
        BindingContext binding = BindingContext.create();
        zipFileRadio.setDocument(binding);
        zipFileChooser.setDocument(binding);
        directoryRadio.setDocument(binding);
        directoryChooser.setDocument(binding);
        wipeDirectoryCheckBox.setDocument(binding);
        includeIgnoredFilesCheckBox.setDocument(binding);
        includeIgnoredDirectoriesCheckBox.setDocument(binding);
        binding.initialize();

        // Placement indexes count the spacer rows and columns too, so the eight fixed rows sit at
        // indexes 0 to 14 in steps of two and the five column slots run 0 to 4. Browse buttons go
        // in column 4, and the wipe checkbox starts at column 2 so it lines up with the directory
        // field.
        final GridBuilder leftBuilder = new GridBuilder(panel);
        leftBuilder.addColumnFixed();
        leftBuilder.addDefaultColumnPadding();
        leftBuilder.addColumnResizable();
        leftBuilder.addDefaultColumnPadding();
        leftBuilder.addColumnFixed();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowPadding();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowGap();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowPadding();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowGap();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowGap();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowPadding();

        leftBuilder.addRowFixed();
        leftBuilder.addDefaultRowGap();

        leftBuilder.addRowFixed();

        leftBuilder.placeControl(createSummary(panel), 0, 0, 1, 5);

        leftBuilder.placeControl(zipFileRadio.getControl(), 2, 0, 1, 5, true, true, true, false);
        leftBuilder.placePanel(zipFileChooser.getEditor(), 4, 0);
        leftBuilder.placeControl(zipFileChooser.getBrowseButton(), 4, 4);

        leftBuilder.placeControl(directoryRadio.getControl(), 6, 0, 1, 5, true, true, true, false);
        leftBuilder.placePanel(directoryChooser.getEditor(), 8, 0);
        leftBuilder.placeControl(directoryChooser.getButton(), 8, 4);

        leftBuilder.placeControl(wipeDirectoryCheckBox.getControl(), 10, 2, 1, 3, true, true, true, false);

        leftBuilder.placeControl(includeIgnoredFilesCheckBox.getControl(), 12, 0, 1, 5, true, true, true, false);
        leftBuilder.placeControl(includeIgnoredDirectoriesCheckBox.getControl(), 14, 0, 1, 5, true, true, true, false);

        return panel;
    }

    /**
     * Two read-only rows: the scope of the export (a file count or "all") and the absolute base
     * path.
     */
    private Control createSummary(Composite outer) {
        Composite panel = PanelFactory.wrap(outer);

        ValueField left = ValueField.create(ExportBackupMessages.exportLabel(), panel);
        left.setText((selectedFiles.size() > 0) ? ExportBackupMessages.filesCountSummary(selectedFiles.size()) : ExportBackupMessages.allFilesSummary());

        ValueField right = ValueField.create(ExportBackupMessages.relativeToLabel(), panel);
        right.setText(target.getAbsolutePath());

        final GridBuilder builder = new GridBuilder(panel);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();

        builder.addRowFixed();
        builder.addDefaultRowGap();

        builder.addRowFixed();

        builder.placePanel(left, 0, 0);
        builder.placePanel(right, 2, 0);
        return panel;
    }

    /**
     * Only the two radio buttons matter: the selected mode enables its chooser and moves focus
     * there, and the wipe option is enabled only for directory mode.
     */
    public void onChanged(@NotNull AbstractEditor editor) {
        if ((editor == zipFileRadio) || (editor == directoryRadio)) {
            final boolean toZip = zipFileRadio.isSelected();
            zipFileChooser.setEnabled(toZip);
            directoryChooser.setEnabled(!toZip);
            wipeDirectoryCheckBox.setEnabled(!toZip);

            if (toZip) {
                zipFileChooser.focus();
            } else {
                directoryChooser.focus();
            }
        }
    }

    @Override
    protected void setInitialFocus() {
        if (zipFileChooser.isEnabled()) {
            zipFileChooser.focus();
        } else {
            // Fails fast if the directory field has no text before it gets focus.
            Diagnostics.checkNotNull(directoryChooser.getText());
            directoryChooser.focus();
        }
    }

    @Override
    protected void cancel2() {
        // Values are copied into fields here because createRunner reads them after the dialog
        // closes.
        toZipFile = zipFileRadio.isSelected();
        // In directory mode the zip field counts as unset, so null is stored even if the field
        // still holds text.
        zipFile = zipFileChooser.isEnabled() ? zipFileChooser.getFile() : null;
        directory = directoryChooser.getFile();
        wipeDirectory = wipeDirectoryCheckBox.isChecked();
        includeIgnoredFiles = includeIgnoredFilesCheckBox.isChecked();
        includeIgnoredDirectories = includeIgnoredDirectoriesCheckBox.isChecked();

        settings.setToZipFile(toZipFile);
        settings.setZipFileName(zipFile);
        settings.setDirectoryName(directory);
        settings.setWipeDirectory(wipeDirectory);
        settings.setIncludeIgnoredFiles(includeIgnoredFiles);
        // A disabled checkbox shows a forced value, not the user's choice, so it is not saved.
        if (includeIgnoredDirectoriesCheckBox.isEnabled()) {
            settings.setIncludeIgnoredDirectories(includeIgnoredDirectories);
        }

        // The dialog closes at once in directory mode or when the zip file does not exist yet.
        // Fields and settings are already updated before the overwrite question, so answering it
        // only decides whether the dialog closes.
        if (!zipFileChooser.isEnabled()) {
            super.cancel2();
            return;
        }

        final File file = Diagnostics.checkNotNull(zipFileChooser.getFile());
        if (!file.exists()) {
            super.cancel2();
            return;
        }

        ButtonsDialog dialog =
                new ButtonsDialog(
                        ExportBackupMessages.exportBackupTitle(),
                        ExportBackupMessages.overwriteConfirmation(file),
                        ExportBackupMessages.fileExistsMessage(file),
                        ExportBackupMessages.overwriteLabel(),
                        true,
                        null,
                        getOwner());
        // Only the primary (Overwrite) choice closes the dialog; any other answer leaves it open
        // so a different file can be chosen.
        dialog.setPrimaryChoiceListener(new PrimaryChoiceListener() {
            @Override
            protected void onPrimary() {
                ExportBackupPage.super.cancel2();
            }
        });
    }

    @NotNull
    public TaskRunner2 createRunner(@NotNull BackupFileSource source) {
        ExportWriter writer;
        if (toZipFile) {
            writer = new ZipExporter(target, zipFile, includeIgnoredFiles, includeIgnoredDirectories);
        } else {
            writer = new DirectoryExporter(target, directory, wipeDirectory, includeIgnoredFiles, includeIgnoredDirectories, getOwner());
        }
        return new ExportOperation(writer, source);
    }

    /**
     * Routes change and validation events of the radios and both path editors to this dialog's
     * onChanged and validate.
     */
    private void registerListeners(BindingRegistry registry) {
        registry.register(zipFileRadio, this);
        registry.register(directoryRadio, this);
        registry.register(zipFileChooser.getEditor(), this);
        registry.register(directoryChooser.getEditor(), this);
    }

    /**
     * Offers a single "*.zip" filter in the file chooser.
     */
    private static FileDialogs zipFileFilters() {
        return FileDialogs.create(
                new TokenizedPath("Zip-files (*.zip)", "*.zip"),
                null,
                null);
    }
}
