package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The title of a dialog that chooses a file to save, and the checks before the chosen file is
 * written: it must not be a directory, a missing parent directory may be created, and an existing
 * file is only overwritten once the user agrees.
 */
public class FileDialogField extends FileDialogTitle {

  public FileDialogField(String text) {
    super(text);
  }

  /**
   * Calls onSuccess once the file may be written, else onFailure. With confirmOverwrite an existing
   * file is overwritten only after the user agreed.
   */
  public void open(@NotNull final File file, final boolean confirmOverwrite, @NotNull final DialogHost host, @NotNull final OutcomeCallback callback) {
    // A directory is rejected before any folder creation or overwrite check.
    if (file.isDirectory()) {
      DialogHelper.showError(getText(), UiStrings2.getDirectorySpecifiedMessage(), UiStrings2.getDirectorySpecifiedInfo(), false, host);
      callback.onFailure();
      return;
    }

    // Taken from the absolute file, so a relative name such as "out.txt" still has a parent, the
    // working directory.
    final File parent = file.getAbsoluteFile().getParentFile();
    // A null parent means a filesystem root, which needs no creation.
    if (parent != null && !parent.exists()) {
      final ButtonsDialog dialog = new ButtonsDialog(getText(), UiStrings2.getCreateDirectoryMessage(parent), UiStrings2.getCreateDirectoryInfo(),
          UiStrings2.getCreateButtonLabel(), true, null, host);
      dialog.show(new PrimaryChoiceListener() {
        protected void onPrimary() {
          // mkdirs creates every missing ancestor; false means the directory could not be made.
          if (!parent.mkdirs()) {
            DialogHelper.showError(getText(), UiStrings2.getCouldNotCreateDirectoryMessage(parent), UiStrings2.getCouldNotCreateDirectoryInfo(), false, host);
            callback.onFailure();
            return;
          }
          // The overwrite check runs only once the directory exists.
          checkExisting(file, confirmOverwrite, host, callback);
        }

        protected void onSecondary() {
          callback.onFailure();
        }
      });
      // The outcome now comes only from the dialog's callbacks.
      return;
    }

    checkExisting(file, confirmOverwrite, host, callback);
  }

  private void checkExisting(@NotNull File file, boolean confirmOverwrite, @NotNull DialogHost host, @NotNull OutcomeCallback callback) {
    // Without confirmation, success is reported even if the file already exists.
    if (!confirmOverwrite) {
      callback.onSuccess();
      return;
    }
    DialogUtil.confirmOverwrite(file, getText(), host, callback);
  }
}
