/*
 * Holds file-view and startup display flags plus a FileSearchPatternType, read and written as
 * settings. All five flags start true, and the pattern type starts at
 * FileSearchPatternType.DEFAULT. Reading uses each current value as the fallback, so keys missing
 * from a file keep these defaults. Two of the flags have a second getter that returns the same
 * field.
 */
package talvatra;

public final
class ViewOptionsSettings
implements ModeSource, Visitor, FileViewOptions, DisplayOptions
{
  private boolean useViewFileFiltersForDirectories = true;
  private boolean showFileDirectoryToolTips = true;
  private boolean nestInTrayForRegularStartup = true;
  private FileSearchPatternType fileSearchPatternType = FileSearchPatternType.DEFAULT;
  private boolean advancedRecursionOptions = true;
  private boolean useBackgroundColorInFileTable = true;

  /**
   * Returns the same field as isShowFileDirectoryToolTips.
   */
  public boolean getShowFileDirectoryToolTips()
  {
    return showFileDirectoryToolTips;
  }
  /**
   * Returns advancedRecursionOptions, the same as getAdvancedRecursionOptions.
   */
  public boolean isAdvanced() {
    return advancedRecursionOptions;
  }
  public boolean getUseBackgroundColorInFileTable() {
    return useBackgroundColorInFileTable;
  }
  public boolean getUseViewFileFiltersForDirectories() {
    return useViewFileFiltersForDirectories;
  }
  public void setUseViewFileFiltersForDirectories(boolean useFiltersForDirectories) {
    useViewFileFiltersForDirectories = useFiltersForDirectories;
  }
  public boolean isShowFileDirectoryToolTips() {
    return showFileDirectoryToolTips;
  }
  public void setShowFileDirectoryToolTips(boolean showToolTips) {
    showFileDirectoryToolTips = showToolTips;
  }
  public boolean getNestInTrayForRegularStartupFlag() {
    return nestInTrayForRegularStartup;
  }
  public void setNestInTrayForRegularStartup(boolean nestInTray) {
    nestInTrayForRegularStartup = nestInTray;
  }
  public boolean getAdvancedRecursionOptions() {
    return advancedRecursionOptions;
  }
  public void setAdvancedRecursionOptions(boolean advanced) {
    advancedRecursionOptions = advanced;
  }

  public FileSearchPatternType getFileSearchPatternType() {
    return fileSearchPatternType;
  }

  /**
   * Null is rejected, so this setter never stores null.
   */
  public void setFileSearchPatternType(FileSearchPatternType type) {
    if(type==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    fileSearchPatternType = type;
  }

  public void setUseBackgroundColorInFileTable(boolean value) {
    useBackgroundColorInFileTable = value;
  }

  /**
   * These key names must match those in visit(ReadableSettings) for values to survive a save and
   * load.
   */
  public void visit(WritableSettings writableSettings) {
    if(writableSettings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    writableSettings.setBoolean("advancedRecursionOptions", advancedRecursionOptions);
    writableSettings.setBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    writableSettings.setBoolean("useBackgroundColorInFileTable", useBackgroundColorInFileTable);
    writableSettings.setBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    writableSettings.setBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    FileSearchPatternType.write(writableSettings, "fileSearchPatternType", fileSearchPatternType);
  }

  public void visit(ReadableSettings readableSettings)
  throws SettingsException {
    if(readableSettings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Example: a file holding only advancedRecursionOptions=false sets that flag to false and
    // leaves the other four flags true.
    advancedRecursionOptions = readableSettings.getBoolean("advancedRecursionOptions", advancedRecursionOptions);
    useViewFileFiltersForDirectories = readableSettings.getBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    useBackgroundColorInFileTable = readableSettings.getBoolean("useBackgroundColorInFileTable", useBackgroundColorInFileTable);
    showFileDirectoryToolTips = readableSettings.getBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    nestInTrayForRegularStartup = readableSettings.getBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    // Passes the current type as the fallback, as the boolean reads do.
    fileSearchPatternType = FileSearchPatternType.read(readableSettings, "fileSearchPatternType", fileSearchPatternType);
  }

}
