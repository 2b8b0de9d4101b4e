/*
 * Fixed English display texts for the project settings dialog and its pages: titles, labels, hints
 * and longer descriptions. Most methods return a plain literal. The two settings titles get an
 * ellipsis from UiStrings2.appendEllipsis, and the conflict extensions hint passes through
 * Labels.create.
 */
package talvatra;

public final class ProjectSettingsStrings
{
  public static String getProjectSettingsTitle()
  {
    return "Project Settings";
  }

  public static String getTextFileEncodingTitle()
  {
    return "Text File Encoding";
  }

  /**
   * Returns "Settings" with an ellipsis, whereas getProjectSettingsTitle returns its text
   * unchanged.
   */
  public static String getSettingsTitle()
  {
    return UiStrings2.appendEllipsis( "Settings" );
  }

  public static String getProjectSettingsDescription()
  {
    return "Change settings for the current project.";
  }

  /**
   * true gives "Root Paths" and false gives "Root Path".
   */
  public static String getRootPathsLabel( boolean plural )
  {
    return plural ? "Root Paths" : "Root Path";
  }

  public static String getChangeRootPathsLabel()
  {
    return "Change Root Paths";
  }

  public static String getCommitTimesHint()
  {
    return "(Re)set to Commit-Times after manipulating local files";
  }

  public static String getAutoPropsLabel()
  {
    return "Apply auto-props from SVN 'config' file to added files";
  }

  public static String getWorkingCopyLabel()
  {
    return "Working Copy";
  }

  public static String getGlobalIgnoresLabel()
  {
    return "Global Ignores";
  }

  public static String getEolStyleLabel()
  {
    return "EOL-Style";
  }

  public static String getEolStyleDescription()
  {
    return "Specify the default EOL-Style (line separators) which will be set to added files.";
  }

  public static String getDefaultProjectSettingsTitle()
  {
    return "Default Project Settings";
  }

  /**
   * Same construction as getSettingsTitle, with "Default Settings" as the base text.
   */
  public static String getDefaultSettingsTitle()
  {
    return UiStrings2.appendEllipsis( "Default Settings" );
  }

  public static String getDefaultProjectSettingsDescription()
  {
    return "Change the defaults for new projects.";
  }

  public static String getDeactivatedLabel()
  {
    return "Deactivated";
  }

  /**
   * Returns the same text as getUseConfigExtensionsLabel.
   */
  public static String getUseConfigLabel()
  {
    return "Use from SVN 'config' file";
  }

  public static String getIgnorePatternsHint()
  {
    return "Use the following patterns (one per line, wildcards allowed, like '*.obj')";
  }

  /**
   * The text is an unfinished sentence with no closing punctuation.
   */
  public static String getNeedsLockHint()
  {
    return "When adding files, set 'Needs Lock' for";
  }

  public static String getLocksLabel()
  {
    return "Locks";
  }

  /**
   * Like getNeedsLockHint, this text ends mid-sentence.
   */
  public static String getCommitLockHint()
  {
    return "On Commit by default suggest to";
  }

  public static String getReleaseLocksLabel()
  {
    return "Release locks";
  }

  public static String getKeepLocksLabel()
  {
    return "Keep locks";
  }

  public static String getKeywordSubstHint()
  {
    return "The following Keyword Substitution options will be set as default to added files.";
  }

  public static String getKeywordSubstLabel()
  {
    return "Keyword Subst.";
  }

  public static String getScanLabel()
  {
    return "Scan";
  }

  public static String getScanOnLoadLabel()
  {
    return "When loading a project, scan";
  }

  public static String getWholeProjectLabel()
  {
    return "Whole project";
  }

  public static String getRootDirectoryOnlyLabel()
  {
    return "Only root directory";
  }

  public static String getInconsistentEolsLabel()
  {
    return "In case of inconsistent EOLs";
  }

  public static String getBinaryFilesLabel()
  {
    return "Binary Files";
  }

  public static String getBinaryFilesDescription()
  {
    // The two literals are joined at compile time. The trailing space in the first part keeps
    // "adding them," apart from "regardless".
    return "Specify which files shall always be treated as binary when adding them, "
      + "regardless of their actual content.";
  }

  public static String getMimeTypeConfigLabel()
  {
    return "Use MIME-type registry file from SVN 'config' file";
  }

  public static String getBinaryPatternsHint()
  {
    return "Use the following patterns (one per line, wildcards allowed, like '*.pdf')";
  }

  public static String getKeepMergeInputsLabel()
  {
    return "Keep input files after merging (monitored merge)";
  }

  public static String getNativeEolDescription()
  {
    return "Specify what the 'Native EOL-Style' for this project shall be.";
  }

  public static String getNativeEolLabel()
  {
    return "Native EOL-Style";
  }

  public static String getNativeEolExplanation()
  {
    // Five literals form one paragraph. Each part except the last ends with a space, so words do
    // not run together at the joins.
    return "Usually text files are stored with 'native' EOL-Style in the SVN repository. As a result "
      + "after performing SVN operations on these files your platform's native line separator will be "
      + "used ('Platform'). Under certain circumstances it can be convenient "
      + "to redefine what 'native' means, e.g. when a project is operated on Windows OS, "
      + "but frequently uploaded to a Unix server. This redefinition can be done here.";
  }

  public static String getNativeLabel()
  {
    return "Native";
  }

  public static String getAutoScanIntervalLabel()
  {
    return "Automatically scan for locks every";
  }

  public static String getMinutesLabel()
  {
    return "minutes";
  }

  public static String getConflictsLabel()
  {
    return "Conflicts";
  }

  public static String getConflictExtensionsDescription()
  {
    return "Specify the file extensions which should be preserved when conflict files are created.";
  }

  /**
   * Same text as getUseConfigLabel, kept as a separate method.
   */
  public static String getUseConfigExtensionsLabel()
  {
    return "Use from SVN 'config' file";
  }

  /**
   * This text is passed through Labels.create, which appends the colon of a field label.
   */
  public static String getConflictExtensionsHint()
  {
    return Labels.create( "Use the following extensions (one per line, no wildcards but just plain extensions like 'doc')" );
  }

  public static String getDefaultEolStyleLabel()
  {
    return "Default EOL-Style";
  }
}
