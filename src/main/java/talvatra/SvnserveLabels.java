/*
 * Fixed English labels for the svnserve settings panel's checkbox and its two file fields.
 */
package talvatra;

final class SvnserveLabels {
  public static String getAutoStartLabel() {
    return "Automatically start 'svnserve'";
  }

  public static String getRepositoryDirectoryLabel() {
    return "Repository Directory";
  }

  public static String getSvnserveExecutableLabel() {
    return "'svnserve'-Executable";
  }
}
