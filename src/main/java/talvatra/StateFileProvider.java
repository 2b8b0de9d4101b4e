/*
 * Supplies the administrative folder inside a working-copy directory; StateCache passes it to the
 * file monitor as the place to watch.
 */
package talvatra;

import java.io.File;

class StateFileProvider implements Supplier {

  final File directory;
  final StateCache owner;

  StateFileProvider(StateCache cache, File directory) {
    this.owner = cache;
    this.directory = directory;
  }

  public File get() {
    final File stateFolder = new File(directory, WorkingCopy.ADMIN_DIR_PATH.getRelativePath());
    if (stateFolder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return stateFolder;
  }
}
