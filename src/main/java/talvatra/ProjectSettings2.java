/*
 * Groups the project's settings areas. Each area is created on the first call to its getter and
 * kept, so later calls return the same object and any edits to it are saved. The write visit
 * stores every area field under a fixed node name. The read visit overwrites every field with the
 * node read back under the same name, casting it to the field's type.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the lazily created settings of the individual areas and reads or writes them as named nodes.
 */
public final class ProjectSettings2 implements Visitor {
  /**
   * Only the working-copy settings use this, when they are first created.
   */
  private final AppPreferences context;
  private StartSettingsHolder annotateSettings;
  private ExportBackupSettings exportBackupSettings;
  private ReportExportSettings logSettings;
  private MergeSettings mergeSettings;
  private SwitchSettings switchSettings;
  private PatchOptionsState patchUrlsSettings;
  private CommitSettings commitSettings;
  private ScanOptions refreshSettings;
  private WorkingCopySettings workingCopySettings;
  private RevisionGraphState revisionGraphSettings;
  private PropertiesHistoryStore propertiesHistory;

  public ProjectSettings2(@NotNull AppPreferences context) {
    this.context = context;
  }

  @NotNull
  public StartSettingsHolder getAnnotateSettings() {
    // Until this getter or the read visit sets the field, it is null. Each getter below follows
    // the same create-once pattern.
    if (annotateSettings == null) {
      annotateSettings = new StartSettingsHolder();
    }
    return annotateSettings;
  }

  @NotNull
  public CommitSettings getCommitSettings() {
    if (commitSettings == null) {
      commitSettings = new CommitSettings();
    }
    return commitSettings;
  }

  @NotNull
  public ExportBackupSettings getExportBackupSettings() {
    if (exportBackupSettings == null) {
      exportBackupSettings = new ExportBackupSettings();
    }
    return exportBackupSettings;
  }

  @NotNull
  public ReportExportSettings getLogSettings() {
    if (logSettings == null) {
      logSettings = new ReportExportSettings();
    }
    return logSettings;
  }

  @NotNull
  public MergeSettings getMergeSettings() {
    if (mergeSettings == null) {
      mergeSettings = new MergeSettings();
    }
    return mergeSettings;
  }

  @NotNull
  public SwitchSettings getSwitchSettings() {
    if (switchSettings == null) {
      switchSettings = new SwitchSettings();
    }
    return switchSettings;
  }

  @NotNull
  public PatchOptionsState getPatchUrlsSettings() {
    if (patchUrlsSettings == null) {
      patchUrlsSettings = new PatchOptionsState();
    }
    return patchUrlsSettings;
  }

  @NotNull
  public ScanOptions getRefreshSettings() {
    if (refreshSettings == null) {
      refreshSettings = new ScanOptions();
    }
    return refreshSettings;
  }

  @NotNull
  public WorkingCopySettings getWorkingCopySettings() {
    if (workingCopySettings == null) {
      // This is the only area whose constructor needs the preferences context.
      workingCopySettings = new WorkingCopySettings(context);
    }
    return workingCopySettings;
  }

  @NotNull
  public RevisionGraphState getRevisionGraphSettings() {
    if (revisionGraphSettings == null) {
      revisionGraphSettings = new RevisionGraphState();
    }
    return revisionGraphSettings;
  }

  @NotNull
  public PropertiesHistoryStore getPropertiesHistory() {
    if (propertiesHistory == null) {
      propertiesHistory = new PropertiesHistoryStore();
    }
    return propertiesHistory;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Visitor
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public void visit(@NotNull WritableSettings set) {
    // Any area whose getter has never been called and that was not set by a read is still null at
    // this point, so setNode is passed null for it. The node names here must match the ones read
    // below.
    set.setNode("annotateSettings", annotateSettings);
    set.setNode("commitSettings", commitSettings);
    set.setNode("exportBackupSettings", exportBackupSettings);
    set.setNode("logSettings", logSettings);
    set.setNode("mergeSettings", mergeSettings);
    set.setNode("switchSettings", switchSettings);
    set.setNode("patchUrlsSettings", patchUrlsSettings);
    set.setNode("refreshSettings", refreshSettings);
    set.setNode("revisionGraphSettings", revisionGraphSettings);
    set.setNode("workingCopySettings", workingCopySettings);
    set.setNode("propertiesHistory", propertiesHistory);
  }

  @Override
  public void visit(@NotNull ReadableSettings set) {
    // Null is given as the fallback, so a missing node can leave the field null, and the getter
    // then builds a fresh default. If the stored node's type differs from the field's type, the
    // cast throws a ClassCastException.
    annotateSettings = (StartSettingsHolder) set.getNode("annotateSettings", (Visitor) null);
    commitSettings = (CommitSettings) set.getNode("commitSettings", (Visitor) null);
    exportBackupSettings = (ExportBackupSettings) set.getNode("exportBackupSettings", (Visitor) null);
    logSettings = (ReportExportSettings) set.getNode("logSettings", (Visitor) null);
    mergeSettings = (MergeSettings) set.getNode("mergeSettings", (Visitor) null);
    switchSettings = (SwitchSettings) set.getNode("switchSettings", (Visitor) null);
    patchUrlsSettings = (PatchOptionsState) set.getNode("patchUrlsSettings", (Visitor) null);
    refreshSettings = (ScanOptions) set.getNode("refreshSettings", (Visitor) null);
    revisionGraphSettings = (RevisionGraphState) set.getNode("revisionGraphSettings", (Visitor) null);
    // An area loaded here is kept as returned by getNode. It replaces any instance the getter made
    // earlier with the context.
    workingCopySettings = (WorkingCopySettings) set.getNode("workingCopySettings", (Visitor) null);
    propertiesHistory = (PropertiesHistoryStore) set.getNode("propertiesHistory", (Visitor) null);
  }
}
