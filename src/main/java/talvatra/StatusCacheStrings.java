/*
 * User-facing texts for configuring, clearing and finding the status cache, each returned by a
 * static method. Only getTitle is derived; the rest are fixed literals.
 */
package talvatra;

public class StatusCacheStrings {
  public StatusCacheStrings() {
  }

  /**
   * Derived from getConfigureTitle through UiStrings2.appendEllipsis, so a change to that title
   * changes this one too.
   */
  public static String getTitle() {
    return UiStrings2.appendEllipsis(getConfigureTitle());
  }

  public static String getClearDescription() {
    return "Clear all cached status information";
  }

  public static String getConfigureTitle() {
    return "Configure Status Cache";
  }

  public static String getStatusCacheName() {
    return "Status Cache";
  }

  public static String getNoRootsWarning() {
    return "You have selected no Cache Root paths. Do you actually want to cache no status information?";
  }

  public static String getBackgroundProcessHint() {
    // The escaped apostrophe is an ordinary apostrophe in the returned text.
    return "If you don\'t want to use a Status Cache, you should consider to stop the background process (service) permanently.";
  }

  public static String getContinueLabel() {
    return "Continue";
  }

  public static String getClearConfirmation() {
    return "Do you really want to clear all cached Status information?";
  }

  public static String getClearWarning() {
    return "Clearing the Status information should not be necessary for normal operation. Make sure that no other processes (TalvaTra, Windows Explorer, etc.) are currently accessing the Status Cache.";
  }

  public static String getClearLabel() {
    return "Clear";
  }

  public static String getNoCacheMessage() {
    return "No running Status Cache could be found.";
  }

  public static String getServiceHint() {
    return "Please make sure that the corresponding service or background process is running.";
  }
}
