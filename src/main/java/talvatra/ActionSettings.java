package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The settings a project keeps for its actions: working copy handling, scanning and commit.
 */
public final class ActionSettings implements Visitor
{
  private final AppPreferences context;

  private WorkingCopySettings workingCopySettings;
  private ScanOptions scanOptions;
  private CommitSettings commitSettings;
  private RevisionGraphState revisionGraphSettings;
  private PropertiesHistoryStore propertiesHistory;

  /**
   * Every node starts null and is built on its first getter call; only the working copy settings
   * need the preferences.
   */
  public ActionSettings( @NotNull AppPreferences context )
  {
    this.context = context;
  }

  @NotNull
  public WorkingCopySettings getWorkingCopySettings()
  {
    if ( workingCopySettings == null )
    {
      workingCopySettings = new WorkingCopySettings( context );
    }

    return workingCopySettings;
  }

  @NotNull
  public ScanOptions getScanOptions()
  {
    if ( scanOptions == null )
    {
      scanOptions = new ScanOptions();
    }

    return scanOptions;
  }

  @NotNull
  public CommitSettings getSettings()
  {
    if ( commitSettings == null )
    {
      commitSettings = new CommitSettings();
    }

    return commitSettings;
  }

  @NotNull
  public RevisionGraphState getRevisionGraphSettings()
  {
    if ( revisionGraphSettings == null )
    {
      revisionGraphSettings = new RevisionGraphState();
    }

    return revisionGraphSettings;
  }

  @NotNull
  public PropertiesHistoryStore getPropertiesHistory()
  {
    if ( propertiesHistory == null )
    {
      propertiesHistory = new PropertiesHistoryStore();
    }

    return propertiesHistory;
  }

  /**
   * Nodes never requested are still null when written. Each key must match the one read in
   * visit(ReadableSettings); scan options sit under "refresh".
   */
  public void visit( @NotNull WritableSettings settings )
  {
    settings.setNode( "workingCopy", workingCopySettings );
    settings.setNode( "refresh", scanOptions );
    settings.setNode( "commit", commitSettings );
    settings.setNode( "revisionGraphSettings", revisionGraphSettings );
    settings.setNode( "propertiesHistory", propertiesHistory );
  }

  /**
   * A key missing from the stored settings keeps the current field, which may stay null until its
   * getter runs. A node of another type under a key fails the cast.
   */
  public void visit( @NotNull ReadableSettings settings )
  {
    workingCopySettings = (WorkingCopySettings)settings.getNode( "workingCopy", workingCopySettings );
    scanOptions = (ScanOptions)settings.getNode( "refresh", scanOptions );
    commitSettings = (CommitSettings)settings.getNode( "commit", commitSettings );
    revisionGraphSettings = (RevisionGraphState)settings.getNode( "revisionGraphSettings", revisionGraphSettings );
    propertiesHistory = (PropertiesHistoryStore)settings.getNode( "propertiesHistory", propertiesHistory );
  }
}
