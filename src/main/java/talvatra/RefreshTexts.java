/*
 * Supplies fixed English UI strings for refresh actions and dialogs; every method is static and
 * returns a literal, so no state is kept.
 */
package talvatra;

public final class RefreshTexts {
  public static String getRefreshTitle() {
    return "Refresh";
  }

  public static String getRefreshLabel() {
    return "Refresh";
  }

  public static String getRefreshDescription() {
    return "Refresh the file system information.";
  }

  public static String getRefreshMenuLabel() {
    return "Refresh";
  }

  public static String getManualRefreshLabel() {
    return "Manually Refresh";
  }

  /**
   * Used as the title of RefreshOptionsPanel.
   */
  public static String getRefreshToolbarLabel() {
    return "Refresh";
  }

  /**
   * Label of the second box in RefreshOptionsPanel; when that box is checked, isRecursive returns
   * true.
   */
  public static String getRecursiveScanLabel() {
    return "Scan and refresh recursively";
  }

  /**
   * Label of the first box in RefreshOptionsPanel.
   */
  public static String getScannedOnlyLabel() {
    return "Refresh only scanned directories";
  }

  public static String getScanUnversionedLabel() {
    return "Recursively scan unversioned directories";
  }

  public static String getRemoteStateHeading() {
    return "When Refreshing the Remote State";
  }

  public static String getRemoteWithLocalDescription() {
    return "Refresh Remote State with local Refresh";
  }

  public static String getIncludeExternalsLabel() {
    return "Include externals";
  }

  public static String getScanLocksLabel() {
    return "Scan locks";
  }

  public static String getRemoteRefreshLabel() {
    return "Refresh Remote State";
  }

  public static String getRemoteRefShortLabel() {
    return "Remote Ref.";
  }

  public static String getRemoteRefreshDescription() {
    return "Refresh remote state for the selected directories/files.";
  }

  public static String getClearRemoteLabel() {
    return "Clear Remote State";
  }

  public static String getClearRemoteDescription() {
    return "Clears remote state information.";
  }
}
