package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Lazily created settings nodes for the actions, each written and read under its own fixed key.
 */
public final class ActionSettingsBundle implements Visitor, FileSettings {

  private ConflictSolverSettings conflictSolver;
  private StartSettingsHolder repositoryAnnotate;
  private CheckoutSettings checkout;
  private CompareSettings fileCompareSettings;
  private CommitPreferences commit;
  private ReportExportSettings repositoryLog;
  private TargetSelection open;
  private StatusOptions refresh;
  private RelocationHistory relocate;
  private GraphViewSettings revisionGraph;

  /**
   * Getters never return null; a missing node is created on first access.
   */
  @NotNull
  public GraphViewSettings getRevisionGraph() {
    if (revisionGraph == null) {
      revisionGraph = new GraphViewSettings();
    }
    return revisionGraph;
  }

  @NotNull
  public CheckoutSettings getCheckout() {
    if (checkout == null) {
      checkout = new CheckoutSettings();
    }
    return checkout;
  }

  @NotNull
  public CompareSettings getFileCompareSettings() {
    if (fileCompareSettings == null) {
      fileCompareSettings = new CompareSettings();
    }
    return fileCompareSettings;
  }

  @NotNull
  public ConflictSolverSettings getConflictSolver() {
    if (conflictSolver == null) conflictSolver = new ConflictSolverSettings();
    return conflictSolver;
  }

  @NotNull
  public ReportExportSettings getRepositoryLog() {
    if (repositoryLog == null) repositoryLog = new ReportExportSettings();
    return repositoryLog;
  }

  @NotNull
  public StartSettingsHolder getRepositoryAnnotate() {
    if (repositoryAnnotate == null) repositoryAnnotate = new StartSettingsHolder();
    return repositoryAnnotate;
  }

  @NotNull
  public StatusOptions getStatusCacheOptions() {
    if (refresh == null) refresh = new StatusOptions();
    return refresh;
  }

  /**
   * Returns the same node as getStatusCacheOptions, stored under the key "refresh".
   */
  @NotNull
  public StatusOptions getOptions() {
    return getStatusCacheOptions();
  }

  @NotNull
  public TargetSelection getOpen() {
    // Unlike the other nodes, the default comes from TargetSelection.defaultSelection() rather
    // than a constructor.
    if (open == null) open = TargetSelection.defaultSelection();
    return open;
  }

  @NotNull
  public CommitPreferences getCommit() {
    if (commit == null) commit = new CommitPreferences();
    return commit;
  }

  @NotNull
  public RelocationHistory getRelocate() {
    if (relocate == null) relocate = new RelocationHistory();
    return relocate;
  }

  /**
   * Nodes never accessed stay null and are handed to the writer as null.
   */
  public void visit(@NotNull final WritableSettings writer) {
    // Keys must match those read in visit(ReadableSettings). A renamed key leaves the stored value
    // unread, and the node keeps its current value.
    writer.setNode("checkout", checkout);
    writer.setNode("commit", commit);
    writer.setNode("conflictSolver", conflictSolver);
    writer.setNode("fileCompareSettings", fileCompareSettings);
    writer.setNode("open", open);
    writer.setNode("refresh", refresh);
    writer.setNode("relocate", relocate);
    writer.setNode("repositoryLog", repositoryLog);
    writer.setNode("repositoryAnnotate", repositoryAnnotate);
    writer.setNode("revisionGraph", revisionGraph);
  }

  /**
   * A missing key keeps the current value, which may be null until a getter builds it.
   */
  public void visit(@NotNull final ReadableSettings reader) {
    checkout = (CheckoutSettings) reader.getNode("checkout", checkout);
    commit = (CommitPreferences) reader.getNode("commit", commit);
    conflictSolver = (ConflictSolverSettings) reader.getNode("conflictSolver", conflictSolver);
    fileCompareSettings = (CompareSettings) reader.getNode("fileCompareSettings", fileCompareSettings);
    // "open" falls back to the node stored under "editFile"
    open = (TargetSelection) reader.getNode("open", reader.getNode("editFile", (Visitor) null));
    refresh = (StatusOptions) reader.getNode("refresh", refresh);
    relocate = (RelocationHistory) reader.getNode("relocate", relocate);
    repositoryLog = (ReportExportSettings) reader.getNode("repositoryLog", repositoryLog);
    repositoryAnnotate = (StartSettingsHolder) reader.getNode("repositoryAnnotate", repositoryAnnotate);
    revisionGraph = (GraphViewSettings) reader.getNode("revisionGraph", revisionGraph);
  }

}
