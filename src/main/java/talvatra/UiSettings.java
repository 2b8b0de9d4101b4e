/*
 * Holds the GUI's persisted window, table and panel state and writes it as an XML "UiSettings"
 * document. bounds, tableSettings and windowSettings always exist and read and write themselves
 * under fixed keys. The panel objects stay null until their getter creates them or a file supplies
 * them. The layout strings sit in package fields that the small LayoutAccessor and ReviewSettings
 * views write directly.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class UiSettings
implements Visitor
{
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  private final com.miratra.app.gui.DefaultBoundsStore bounds;
  private final TableSettingsMap tableSettings;
  private final WindowBoundsMap windowSettings = new WindowBoundsMap();
  private final com.miratra.app.gui.TextResources texts = new com.miratra.app.gui.TextResources("com.miratra.app.gui.texts");
  /**
   * Returned by getRevisionGraphFrameSettings and stored under the "log" key.
   */
  private LayoutSettings logSettings;
  /**
   * Returned by getMergeBounds and stored under the "revisionGraphFrame" key.
   */
  private GraphLayoutSettings revisionGraphFrame;
  private ConflictSolverBounds conflictSolver;
  private ExpandState commitWizard;
  /**
   * Backing fields for ProjectLayoutAccessor, which reads and writes them directly.
   */
  String projectLayoutMain;
  String projectLayoutReview;
  /**
   * Starts true in the constructor and keeps that value when a file lacks the key.
   */
  boolean projectLayoutMainIsDefault;
  private com.miratra.app.gui.TableColumnSettings revisionChooserTableSettings;
  private IgnoredPaths transactionUiSettings;
  /**
   * Backing strings for the layout accessors; each is null until it is set or read.
   */
  String repositoryBrowserLayout;
  String compareUrlsLayout;
  String dryMergeLayout;
  String applyPatchLayout;

  /**
   * Read and XML failures add the file to errors. A missing file is only logged, since the errors
   * set is not passed on. In each of these cases a new default UiSettings is returned.
   */
  public static UiSettings load(File settingsFile, Set errors) {
    if(settingsFile==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(errors==null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    try {
      XmlDocument readableSettings = XmlDocumentIo.loadFromFile(settingsFile);
      return (UiSettings) XmlDocumentIo.toObject(readableSettings, createMapping(), ObjectSetFactory.create());
    }
    catch (SettingsException e)
    {
      CommandErrorHandler.recordFailedFile(e, settingsFile, log, errors);
    }
    catch (XmlException e)
    {
      CommandErrorHandler.recordFailedFile(e, settingsFile, log, errors);
    }
    catch (FileNotFoundException e)
    {
      CommandErrorHandler.logMissingFile(e, settingsFile, log);
    }
    return new UiSettings();
  }

  UiSettings() {
    projectLayoutMainIsDefault = true;
    bounds = new com.miratra.app.gui.DefaultBoundsStore();
    tableSettings = new TableSettingsMap();
  }

  public com.miratra.app.gui.TextResources getFormatter() {
    return texts;
  }

  public WindowBoundsMap getWindowSettings() {
    return windowSettings;
  }

  public com.miratra.app.gui.BoundsStore getBounds() {
    return bounds;
  }

  /**
   * Looks up per-table column settings by id. A null from the map becomes an
   * IllegalStateException, so a caller never receives null.
   */
  public com.miratra.app.gui.TableColumnSettings getTableSettings(String id) {
    if(id==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    com.miratra.app.gui.TableColumnSettings tableSettings = this.tableSettings.get(id);
    if(tableSettings==null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return tableSettings;
  }

  /**
   * Created on first use, so a file without this node still yields an object, and later saves
   * include it.
   */
  public com.miratra.app.gui.TableColumnSettings getRevisionChooserSettings() {
    if(revisionChooserTableSettings==null)
      revisionChooserTableSettings = new com.miratra.app.gui.TableColumnSettings();
    return revisionChooserTableSettings;
  }

  public IgnoredPaths getTransactionUiSettings() {
    if(transactionUiSettings==null)
      transactionUiSettings = new IgnoredPaths();
    return transactionUiSettings;
  }

  /**
   * Returns a new view on each call; all views share this object's projectLayout fields.
   */
  public com.miratra.app.gui.ReviewSettings getLogSettings() {
    return new ProjectLayoutAccessor(this);
  }

  public LayoutSettings getRevisionGraphFrameSettings() {
    if(logSettings==null)
      logSettings = new LayoutSettings();
    return logSettings;
  }

  public GraphLayoutSettings getMergeBounds() {
    if(revisionGraphFrame==null)
      revisionGraphFrame = new GraphLayoutSettings();
    return revisionGraphFrame;
  }

  public ConflictSolverBounds getConflictSolverSettings() {
    if(conflictSolver==null)
      conflictSolver = new ConflictSolverBounds();
    // The field was set just above, so this local is not null and the exception branch does not
    // fire.
    ConflictSolverBounds mergeBounds = conflictSolver;
    if(mergeBounds==null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return mergeBounds;
  }

  public ExpandState getCommitWizardSettings() {
    if(commitWizard==null)
      commitWizard = new ExpandState();
    return commitWizard;
  }

  public void save(File settingsFile)
  throws IOException {
    if(settingsFile==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    try {
      // The root element is named "UiSettings", matching the registry entry used by load.
      XmlDocument writableSettings = XmlDocumentIo.toDocument(this, "UiSettings", createMapping());
      XmlDocumentIo.saveToFile(writableSettings, settingsFile, "UTF-8");
    } catch(SettingsException settingsException) {
      // A SettingsException is reported and not rethrown; IOExceptions are not caught here and
      // reach the caller.
      Diagnostics.reportException(settingsException);
    }
  }

  /**
   * Each accessor is a new view over one of this object's string fields, so setLayout changes what
   * the next save writes.
   */
  public com.miratra.app.gui.LayoutAccessor getRepositoryBrowserLayoutAccessor() {
    return new RepositoryBrowserLayoutAccessor(this);
  }

  public com.miratra.app.gui.LayoutAccessor getCompareUrlsLayoutAccessor() {
    return new CompareUrlsLayoutAccessor(this);
  }

  public com.miratra.app.gui.LayoutAccessor getDryMergeLayoutAccessor() {
    return new DryMergeLayoutAccessor(this);
  }

  public com.miratra.app.gui.LayoutAccessor getApplyPatchLayoutAccessor() {
    return new ApplyPatchLayoutAccessor(this);
  }

  private static TypeIdMapper createMapping() {
    // Maps element names to classes and factories so the reader can rebuild the nested objects;
    // TableColumnSettings contributes its own entries.
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("UiSettings", UiSettings.class, new UiSettingsFactory());
    registry.registerClassCreator("Bounds", com.miratra.app.gui.Bounds.class, new BoundsFactory());
    registry.registerClassCreator("ExpanderBounds", ExpandState.class, new StatusPanelFactory());
    registry.registerClassCreator("LogBounds", LayoutSettings.class, new LogPanelFactory());
    registry.registerClassCreator("RevisionGraphFrameSettings", GraphLayoutSettings.class, new ConflictPanelFactory());
    registry.registerClassCreator("TransactionUiSettings", IgnoredPaths.class, new TransactionUiSettingsFactory());
    registry.registerClassCreator("MergeBounds", ConflictSolverBounds.class, new MergeBoundsFactory());
    registry.mergeFrom(com.miratra.app.gui.TableColumnSettings.createRegistry());
    return registry;
  }

  public void visit(WritableSettings settings) {
    if(settings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The three maps write themselves. Panel nodes are passed from the fields as they are, so ones
    // no getter has created go out as null.
    bounds.write("bounds", settings);
    tableSettings.write("tableSettings", settings);
    windowSettings.write("windowBounds", settings);
    settings.setNode("conflictSolver", conflictSolver);
    settings.setString("compareUrlsLayout", compareUrlsLayout);
    settings.setString("dryMergeLayout", dryMergeLayout);
    settings.setString("applyPatchLayout", applyPatchLayout);
    settings.setNode("log", logSettings);
    settings.setNode("revisionGraphFrame", revisionGraphFrame);
    settings.setNode("commitWizard", commitWizard);
    settings.setString("projectLayout.main", projectLayoutMain);
    settings.setString("projectLayout.review", projectLayoutReview);
    settings.setBoolean("projectLayout.mainIsDefault", projectLayoutMainIsDefault);
    settings.setString("repositoryBrowserLayout", repositoryBrowserLayout);
    settings.setNode("revisionChooserTableSettings", revisionChooserTableSettings);
    settings.setNode("transactionUiSettings", transactionUiSettings);
  }

  public void visit(ReadableSettings settings)
  throws SettingsException {
    if(settings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The keys mirror visit(WritableSettings); a change on one side must be made on the other as
    // well.
    bounds.read("bounds", settings);
    tableSettings.read("tableSettings", settings);
    windowSettings.read("windowBounds", settings);
    conflictSolver = ConflictSolverBounds.read(settings, "conflictSolver");
    compareUrlsLayout = settings.getString("compareUrlsLayout", (String)null);
    dryMergeLayout = settings.getString("dryMergeLayout", (String)null);
    applyPatchLayout = settings.getString("applyPatchLayout", (String)null);
    // A missing node yields null, and the matching getter recreates a default later.
    logSettings = (LayoutSettings) settings.getNode("log", (Visitor)null);
    revisionGraphFrame = (GraphLayoutSettings) settings.getNode("revisionGraphFrame", (Visitor)null);
    commitWizard = (ExpandState) settings.getNode("commitWizard", (Visitor)null);
    projectLayoutMain = settings.getString("projectLayout.main", (String)null);
    projectLayoutReview = settings.getString("projectLayout.review", (String)null);
    // Falls back to the current value, which is true from the constructor, when the key is absent.
    projectLayoutMainIsDefault = settings.getBoolean("projectLayout.mainIsDefault", projectLayoutMainIsDefault);

    repositoryBrowserLayout = settings.getString("repositoryBrowserLayout", (String)null);
    // These two nodes keep the current object as fallback, not null.
    revisionChooserTableSettings = (com.miratra.app.gui.TableColumnSettings) settings.getNode("revisionChooserTableSettings", revisionChooserTableSettings);
    transactionUiSettings = (IgnoredPaths) settings.getNode("transactionUiSettings", transactionUiSettings);
  }
}
