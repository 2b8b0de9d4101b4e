/*
 * Supplies completion entries for the message text: the path string of every changed
 * RepositoryLocation, with duplicates collapsed by a HashSet, while the header flag goes to the
 * base provider.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

final class ChangedPathsProvider extends PathCompletionProvider {
  final Set paths;

  ChangedPathsProvider(boolean withHeader, Set paths) {
    super(withHeader);
    this.paths = paths;
  }

  @Override
  protected Set getEntries() {
    final Set entries = new HashSet();
    for (RepositoryLocation path : (Set<RepositoryLocation>)paths) {
      entries.add(path.getPath());
    }
    return entries;
  }
}
