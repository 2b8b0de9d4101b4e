/*
 * OpenFileOperation returns this when no external tool matches the exported file's name. Accepting
 * it shows a warning that names the path and points the user to the preferences.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class NoToolFoundAction implements ResourceConsumer {
  final String path;
  final OpenFileOperation owner;

  NoToolFoundAction(OpenFileOperation operation, String path) {
    owner = operation;
    this.path = path;
  }

  public void accept(@NotNull DialogHost host) {
    DialogHelper.showWarning("Open", "No matching external tool found for '" + path + "'.", "You may configure the external tools in the preferences.", false, host);
  }
}
