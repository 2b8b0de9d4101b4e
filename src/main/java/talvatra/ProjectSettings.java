/*
 * Holds one project's settings groups and creates each group lazily in its getter, passing the
 * shared preferences where a group needs them. createRegistry maps stored node names to factories
 * so a settings store can rebuild these objects. The two visit methods write and read the six
 * groups under fixed keys. applyTo copies the working-copy part of the action settings onto a
 * storage handle, and its merging flag chooses two of the values.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

import com.miratra.app.gui.TableColumnSettings;
import org.jetbrains.annotations.NotNull;

public final class ProjectSettings implements Visitor
{
  private final AppPreferences context;

  private TextFileSettings textFileSettings;
  private ProjectTreeSettings transactionSettings;
  private ProjectSettings2 actionSettings;
  private UiSettings2 uiSettings;
  private BranchComparatorSettings tagBrowserSettings;
  private PluginsSettingsProvider pluginSettings;

  /**
   * Builds a new registry on each call. It merges the registries that other settings classes
   * supply, registers a creator for each node name, and then merges two more registries. Several
   * names differ from the class they build: "ActionSettings" gives ProjectSettings2, "LogSettings"
   * gives ReportExportSettings, "AnnotateSettings" gives StartSettingsHolder, "LogStartSettings"
   * gives RevisionFilterSettings, "RefreshSettings" gives ScanOptions and "TagBrowserSettings"
   * gives BranchComparatorSettings.
   */
  @NotNull
  public static SettingsTypeRegistry createRegistry( @NotNull AppPreferences context )
  {
    DefaultRegistry registry = new DefaultRegistry();

    registry.mergeFrom( TableColumnSettings.createRegistry() );
    registry.mergeFrom( StateBase.createRegistry() );
    registry.mergeFrom( PatchOptionsState.createRegistry() );
    registry.mergeFrom( MergeSettings.createSettingsRegistry() );
    registry.mergeFrom( SwitchSettings.createDescriptor() );
    registry.mergeFrom( PropertiesHistoryStore.createRegistry() );
    registry.mergeFrom( ProjectTreeSettings.createRegistry() );
    // The plugin serializer gets the same password store from the preferences that
    // getPluginSettings hands to new providers.
    registry.mergeFrom( PluginsSettingsProvider.createSerializer( context.getPasswordStore() ) );

    registry.registerClassCreator( "Settings", ProjectSettings.class, new ProjectSettingsFactory( context ) );
    // "ProjectUISettings" also yields a ProjectSettings, through its own factory and with no class
    // binding.
    registry.registerCreator( "ProjectUISettings", new ProjectUISettingsFactory( context ) );
    // This name is registered on its own, with no creator and no class.
    registry.registerName( "TableColumnSorting" );
    registry.registerCreator( "RepositoryLayout", new RepositoryLayoutFactory() );
    registry.registerClassCreator( "TextFileSettings", TextFileSettings.class, new TextFileSettingsFactory() );
    registry.registerClassCreator( "ActionSettings", ProjectSettings2.class, new ActionSettingsFactory( context ) );
    registry.registerClassCreator( "CommitSettings", CommitSettings.class, new CommitSettingsFactory() );
    registry.registerClassCreator( "LogSettings", ReportExportSettings.class, new ProjectLogSettingsFactory() );
    registry.registerClassCreator( "AnnotateSettings", StartSettingsHolder.class, new AnnotateStartSettingsFactory() );
    registry.registerClassCreator( "LogStartSettings", RevisionFilterSettings.class, new ProjectLogStartSettingsFactory() );
    registry.mergeFrom( RevisionGraphState.createRegistry() );
    registry.registerClassCreator( "RefreshSettings", ScanOptions.class, new RefreshSettingsFactory() );
    registry.registerClassCreator( "WorkingCopySettings", WorkingCopySettings.class, new WorkingCopySettingsFactory( context ) );
    registry.registerClassCreator( "TagBrowserSettings", BranchComparatorSettings.class, new TagBrowserSettingsFactory() );
    registry.mergeFrom( UiSettings2.createRegistry() );
    registry.mergeFrom( ExportBackupSettings.createSettingsDefinition() );

    return registry;
  }

  public ProjectSettings( @NotNull AppPreferences context )
  {
    this.context = context;
  }

  /**
   * Creates the group on the first call and returns the same instance afterwards; the getters
   * below follow the same pattern. The readable visit can replace the instance with a stored node.
   */
  @NotNull
  public ProjectSettings2 getActionSettings()
  {
    if ( actionSettings == null )
    {
      actionSettings = new ProjectSettings2( context );
    }

    return actionSettings;
  }

  @NotNull
  public ProjectTreeSettings getTransactionSettings()
  {
    if ( transactionSettings == null )
    {
      transactionSettings = new ProjectTreeSettings();
    }

    return transactionSettings;
  }

  @NotNull
  public TextFileSettings getTextFileSettings()
  {
    if ( textFileSettings == null )
    {
      textFileSettings = new TextFileSettings();
    }

    return textFileSettings;
  }

  @NotNull
  public UiSettings2 getUiSettings()
  {
    if ( uiSettings == null )
    {
      uiSettings = new UiSettings2();
    }

    return uiSettings;
  }

  @NotNull
  public BranchComparatorSettings getTagBrowserSettings()
  {
    if ( tagBrowserSettings == null )
    {
      tagBrowserSettings = new BranchComparatorSettings();
    }

    return tagBrowserSettings;
  }

  /**
   * This is the only group built from the password store of the preferences.
   */
  @NotNull
  public PluginsSettingsProvider getPluginSettings()
  {
    if ( pluginSettings == null )
    {
      pluginSettings = new PluginsSettingsProvider( context.getPasswordStore() );
    }

    return pluginSettings;
  }


  /**
   * Reads the working-copy settings through getActionSettings, so the action settings are created
   * if absent. With merging false, the built-in merger flag is always false and the native EOL is
   * always LineEnding.PLATFORM, whatever the project has set.
   */
  public void applyTo( StorageHandle handle, boolean merging )
  {
    WorkingCopySettings workingCopy = getActionSettings().getWorkingCopySettings();

    handle.setUseCommitTimes( workingCopy.isUseCommitTimes() );

    handle.setUseAutoProperties( workingCopy.isUseAutoPropsFromConfigFile() );

    // Both conditions must hold. Example: keep-input-files on with merging false gives false.
    handle.setUseBuiltinMerger( merging && workingCopy.isKeepMergeInputFiles() );

    FilePatternMatcher editor;
    boolean commandLine;
    ExternalMode externalMode = workingCopy.getGlobalIgnoreOption();

    // Only CUSTOM passes a matcher of its own patterns, and only COMMAND_LINE uses the ignores of
    // the SVN config. Any other mode passes false and null.
    if ( externalMode == ExternalMode.COMMAND_LINE )
    {
      commandLine = true;
      editor = null;
    }
    else if ( externalMode == ExternalMode.CUSTOM )
    {
      commandLine = false;
      editor = new FilePatternMatcher( workingCopy.getGlobalIgnorePatterns().getPatterns() );
    }
    else
    {
      commandLine = false;
      editor = null;
    }

    handle.setIgnores( commandLine, editor );

    // A null list means the default conflict extensions. This is different from an empty list.
    List remoteEditor = workingCopy.isUseConflictExtensions() ? Arrays.asList( workingCopy.getConflictExtensions().getPatterns() ) : null;
    handle.setConflictExtensions( remoteEditor );

    // A null matcher means binary patterns are off.
    handle.setAutoPropMatcher( workingCopy.isUseBinaryPatterns() ? new FilePatternMatcher( workingCopy.getBinaryPatterns().getPatterns() ) : null );

    handle.setEolStyle( workingCopy.getEolStyle().getEolString() );

    handle.setNativeEol( merging ? workingCopy.getNativeEolStyle().getValue() : LineEnding.PLATFORM.getValue() );

    handle.setNeedsLockPolicy( workingCopy.getNeedsLock() );

    handle.setAddAction( workingCopy.getEolInconsistentAction().getSvnAction() );

    KeywordFlags keywordFlags = workingCopy.getKeywordSubstitution();
    // A null flag set, or one with no flag set, gives null, so the handle receives null instead of
    // an empty keyword string.
    String keywordString = keywordFlags != null && keywordFlags.hasAny() ? KeywordNames.toKeywordString( keywordFlags ) : null;

    handle.setKeywords( keywordString );
  }

  /**
   * Writes each field as it stands, so a group never requested through its getter reaches setNode
   * as null.
   */
  public void visit( @NotNull WritableSettings settings )
  {
    settings.setNode( "textFileSettings", textFileSettings );
    settings.setNode( "actionSettings", actionSettings );
    settings.setNode( "transactionSettings", transactionSettings );
    settings.setNode( "uiSettings", uiSettings );
    settings.setNode( "tagBrowserSettings", tagBrowserSettings );
    settings.setNode( "pluginSettings", pluginSettings );
  }

  /**
   * Each read passes the current field as the second argument. Each cast needs the node under that
   * key to be of the matching class, or it throws ClassCastException.
   */
  public void visit( @NotNull ReadableSettings settings )
  {
    textFileSettings = (TextFileSettings)settings.getNode( "textFileSettings", textFileSettings );
    actionSettings = (ProjectSettings2)settings.getNode( "actionSettings", actionSettings );
    // The node read under "tmateSettings" becomes the second argument of the read under
    // "transactionSettings", so a node stored under either key can supply the value.
    transactionSettings = (ProjectTreeSettings)settings.getNode( "transactionSettings", settings.getNode( "tmateSettings", transactionSettings ) );
    uiSettings = (UiSettings2)settings.getNode( "uiSettings", uiSettings );
    tagBrowserSettings = (BranchComparatorSettings)settings.getNode( "tagBrowserSettings", tagBrowserSettings );
    pluginSettings = (PluginsSettingsProvider)settings.getNode( "pluginSettings", pluginSettings );
  }
}
