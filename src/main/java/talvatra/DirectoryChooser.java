package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user pick a directory and hands the chosen one to a sink; nothing is handed on when the
 * user cancels.
 */
public final class DirectoryChooser {

  private DirectoryChooser() {
  }

  public static void chooseDirectory(@Nullable File initial, @NotNull String message, @NotNull DialogHost host, @NotNull ObjectSink callback) {
    // Uses a fixed default title.
    chooseDirectoryWithMessage(initial, "Select Directory", message, host, callback);
  }

  public static void chooseDirectoryWithMessage(@Nullable File initial, @NotNull String title, @NotNull String message, @NotNull DialogHost host, @NotNull ObjectSink callback) {
    final DirectoryDialog dialog = new DirectoryDialog(host.getShell());
    dialog.setText(title);
    dialog.setMessage(message);
    if (initial != null) {
      // The start directory is set only when one is given.
      dialog.setFilterPath(initial.getAbsolutePath());
    }
    // Blocks until the dialog closes; returns null on cancel.
    final String path = dialog.open();
    if (path != null) {
      callback.accept(new File(path));
    }
  }
}
