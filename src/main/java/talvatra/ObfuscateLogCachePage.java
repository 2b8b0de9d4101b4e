package talvatra;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ObfuscateLogCachePage extends InputDialog implements DialogListener2 {

  private final List entries;
  private final LogCacheListEntry initialEntry;

  private UrlChooser entryCombo;

  private FileChooser outputFileField;
  private FileChooser mappingFileField;

  private LogCacheListEntry selectedEntry;
  private File outputFile;
  private File mappingFile;

  public ObfuscateLogCachePage(@NotNull List entries,
                               LogCacheListEntry initialEntry,
                               @NotNull DialogHost ctx) {

    super(268437616, LogCacheStrings.obfuscateTitle(), LogCacheStrings.obfuscateDescription(), ctx);

    Diagnostics.check(entries.size() > 0);
    this.entries = entries;
    this.initialEntry = initialEntry;

    setHelp(LogCacheStrings.obfuscateHelp());
  }

  public void validate(@NotNull AbstractEditor editor) throws ValidationException {
    // Validators are registered on the text fields, so the editor is matched against those
    // controls, not against the FileChooser wrappers.
    if (editor == outputFileField.getTextField()) {
      validateFile(outputFileField, "Please specify the output file where the obfuscated Log Cache copy should be stored.");
    } else if (editor == mappingFileField.getTextField()) {
      validateFile(mappingFileField, "Please provide the file for mapping between original and new path names.");
    }
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite inner = com.miratra.app.gui.Composites.createInner(parent);

    entryCombo = new RepositoryEntryField(this, LogCacheStrings.repositoryLabel(), inner);
    entryCombo.setItems(entries);
    // Preselect the given entry, or the first one when none was given; the constructor's size
    // check makes index 0 valid.
    entryCombo.select(initialEntry != null ? initialEntry : (LogCacheListEntry) entries.get(0));

    // Save dialogs filtered to *.zip for the output and to *.map for the mapping file.
    FileDialogs zipFileChooser = FileDialogs.createSave(new TokenizedPath("ZIP-File", "*.zip"), DialogUtil.strip("Export"), null);
    outputFileField = FileChooser.create(LogCacheStrings.outputFileLabel(), zipFileChooser, getWindow(), inner);

    FileDialogs mappingFileChooser = FileDialogs.createSave(new TokenizedPath("Mapping File", "*.map"), DialogUtil.strip("Export"), null);
    mappingFileField = FileChooser.create(LogCacheStrings.mappingFileLabel(), mappingFileChooser, getWindow(), inner);

    addValidators(getFormContext());

    BindingContext binding = BindingContext.create();
    entryCombo.addTo(binding);
    outputFileField.addTo(binding);
    mappingFileField.addTo(binding);
    binding.update();

    // Five columns and nine rows, alternating content and gap. Content rows 0, 2, 4, 6 and 8 hold
    // the entry combo, the output file, its hint, the mapping file and its hint.
    GridBuilder layout = new GridBuilder(inner);
    layout.addColumn();
    layout.addColumnGap();
    layout.addFillColumn();
    layout.addColumnGap();
    layout.addColumn();
    layout.addRow();
    layout.addRowGap();
    layout.addRow();
    layout.addRowGap();
    layout.addRow();
    layout.addRowGap();
    layout.addRow();
    layout.addRowGap();
    layout.addRow();

    layout.add(entryCombo.getControl(), 0, 0, 1, 3);

    layout.add(outputFileField.getTextField(), 2, 0);
    layout.add(outputFileField.getBrowseButton(), 2, 4);

    // The hint label spans three columns from column 2, below the output file field.
    layout.add(com.miratra.app.gui.Labels.createLabel(LogCacheStrings.outputFileHint(), com.miratra.app.gui.SwtThreads.getResources().getHintFont(), 400, inner), 4, 2, 1, 3);

    layout.add(mappingFileField.getTextField(), 6, 0);
    layout.add(mappingFileField.getBrowseButton(), 6, 4);

    layout.add(com.miratra.app.gui.Labels.createLabel(LogCacheStrings.mappingFileHint(), com.miratra.app.gui.SwtThreads.getResources().getHintFont(), 400, inner), 8, 2, 1, 3);

    return inner;
  }

  @Override
  protected void applyValues() {
    // Read on OK; the getters return null until this runs.
    selectedEntry = (LogCacheListEntry) entryCombo.getSelection();

    outputFile = outputFileField.getFile();
    mappingFile = mappingFileField.getFile();

    super.applyValues();
  }

  public LogCacheListEntry getSelectedEntry() {
    return selectedEntry;
  }

  public File getOutputFile() {
    return outputFile;
  }

  public File getMappingFile() {
    return mappingFile;
  }

  private void validateFile(FileChooser fileField, String message2) throws ValidationException {
    File file = fileField.getFile();
    // Rejects a missing file, a relative path or an existing directory. An absolute path that does
    // not exist yet passes, since the job creates the file.
    if (file == null || !file.isAbsolute() || file.isDirectory()) {
      throw new ValidationException(message2);
    }
  }

  /**
   * Only the two file text fields get validators; the entry combo is not validated.
   */
  private void addValidators(BindingRegistry formContext) {
    formContext.addValidator(outputFileField.getTextField(), this);
    formContext.addValidator(mappingFileField.getTextField(), this);
  }
}
