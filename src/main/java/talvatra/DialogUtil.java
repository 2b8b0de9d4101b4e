package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the file dialogs: their titles, and the question before a file is overwritten.
 */
final class DialogUtil {
  private DialogUtil() {
  }

  /**
   * The title without mnemonic marks and without a trailing ellipsis, e.g. "&Save File..." gives
   * "Save File".
   */
  @NotNull
  static FileDialogTitle strip(@NotNull String text) {
    // Marks are removed before the ellipsis test, so a title like "Save...&" still loses its dots.
    String title = text.replace("&", "");
    if (title.endsWith("...")) {
      title = title.substring(0, title.length() - 3);
    }
    else if (title.endsWith("\u2026")) {
      title = title.substring(0, title.length() - 1);
    }
    // Trimmed last, so "Save File ..." gives "Save File" without the space.
    return new FileDialogTitle(title.trim());
  }

  /**
   * onSuccess runs at once for a file that does not exist yet, else only after the user agreed to
   * overwrite it; declining runs onFailure.
   */
  static void confirmOverwrite(@NotNull File file, String title, @NotNull DialogHost host, @NotNull final OutcomeCallback callback) {
    if (!file.exists()) {
      callback.onSuccess();
      return;
    }

    // The dialog is shown only for a file that already exists.
    final ButtonsDialog dialog = new ButtonsDialog(title, UiStrings2.getFileExistsOverwriteMessage(file), UiStrings2.getFileExistsOverwriteInfo(),
        UiStrings2.getOverwriteButtonLabel(), false, null, host);
    dialog.show(new PrimaryChoiceListener() {
      protected void onPrimary() {
        callback.onSuccess();
      }

      protected void onSecondary() {
        callback.onFailure();
      }
    });
  }
}
