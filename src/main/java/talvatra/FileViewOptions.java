package talvatra;

/**
 * Options for how files and directories are shown in the file views.
 */
public interface FileViewOptions {
  /**
   * Whether the view's file filters also apply to directories.
   */
  boolean getUseViewFileFiltersForDirectories();

  boolean getShowFileDirectoryToolTips();
}
