package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;

/**
 * Sets one property on the given paths, and on all their children when recursive.
 */
final class SetPropertyCommand extends PropertyChange {

  SetPropertyCommand(@NotNull Collection paths, @NotNull String name, @Nullable String value, boolean recursive) {
    // Without recursion only the given paths are set (depth EMPTY); with it every descendant too.
    super(paths, name, value, false, recursive ? SVNDepth.INFINITY : SVNDepth.EMPTY);
  }
}
