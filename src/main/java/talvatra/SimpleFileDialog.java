package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The title of a dialog that chooses a file to read: the chosen file is used as it is, without the
 * checks made before a file is written.
 */
public class SimpleFileDialog extends FileDialogField {

  public SimpleFileDialog(String text) {
    super(text);
  }

  @Override
  public void open(@NotNull File file, boolean confirmOverwrite, @NotNull DialogHost host, @NotNull OutcomeCallback callback) {
    // Reports success at once, whatever confirmOverwrite says, since a file that is only read is
    // never overwritten.
    callback.onSuccess();
  }
}
