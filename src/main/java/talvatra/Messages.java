package talvatra;

import java.io.File;

/**
 * User-visible texts for the master password dialogs and a few menu items, as fixed English
 * strings.
 */
public final class Messages {
  /**
   * Returns the text unchanged; no lookup takes place.
   */
  public static String translate(String text) {
    return text;
  }

  /**
   * In SWT menu text, "&" marks the next letter as the mnemonic.
   */
  public static String checkForUpdates() {
    return "&Check for Updates";
  }

  public static String checkForUpdatesTooltip() {
    return "Check whether a newer version is available.";
  }

  public static String clearHistory() {
    return "Clear History";
  }

  public static String loadingHistory() {
    return "Loading history...";
  }

  public static String getMasterPasswordTitle() {
    return "Master Password";
  }

  public static String getSetMasterPasswordTitle() {
    return "Set Master Password";
  }

  public static String getSetMasterPasswordMessage() {
    return "Set the master password";
  }

  public static String getSetMasterPasswordDescription() {
    return "The master password protects the passwords that are stored for your repositories.";
  }

  public static String getEnterMasterPasswordTitle() {
    return "Enter Master Password";
  }

  public static String getChangeMasterPasswordName() {
    return "Change Master Password...";
  }

  public static String getChangeMasterPasswordDescription() {
    return "Change the master password that protects the stored passwords.";
  }

  public static String getMasterPasswordLabel() {
    return "Master password:";
  }

  public static String getRetypeMasterPasswordLabel() {
    return "Retype master password:";
  }

  public static String getUseMasterPasswordOption() {
    return "Use a master password";
  }

  public static String getNoMasterPasswordOption() {
    return "Don't use a master password";
  }

  /**
   * passwordFile must not be null; the absolute path shows the user exactly which file holds the
   * passwords.
   */
  public static String getNoMasterPasswordHint(File passwordFile) {
    return "Without a master password, the stored passwords are kept in " + passwordFile.getAbsolutePath() + " without further protection.";
  }
}
