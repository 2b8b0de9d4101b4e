/*
 * Supplies fixed English labels for revision and login fields. Only the login label goes through
 * Messages.translate. RevisionSelector's first factory uses the head and revision labels as
 * captions for its two options.
 */
package talvatra;

public final class LoginTexts {
  public static String getHeadRevision() {
    return "HEAD";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getAnonymousLabel() {
    return "Anonymous";
  }

  public static String getUserNameAndPasswordLabel() {
    return "User Name and Password";
  }

  public static String getUserNameLabel() {
    return "User Name";
  }

  public static String getPasswordLabel() {
    return "Password";
  }

  public static String getLoginLabel() {
    return Messages.translate("Login");
  }
}
