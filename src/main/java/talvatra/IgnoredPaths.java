/*
 * Keeps ignored files as absolute path strings in a set, so the same file added twice is stored
 * once. The strings are saved to or loaded from the "ignoredPaths" settings key when the object is
 * visited.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class IgnoredPaths implements Visitor {
  private final Set paths = new HashSet();

  public void addPaths(Collection paths) {
    for (Iterator i = paths.iterator(); i.hasNext();) {
      File path = (File)i.next();
      this.paths.add(path.getAbsolutePath());
    }
  }

  public Set getPaths() {
    // here: return a read-only version

    return Collections.unmodifiableSet(paths);
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setStringCollection("ignoredPaths", paths);
  }

  public void visit(@NotNull ReadableSettings settings) {
    settings.getStringCollection("ignoredPaths", paths);
  }
}
