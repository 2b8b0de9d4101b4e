package talvatra;

import java.util.AbstractSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Set of repository paths that holds and matches each path in its normalized form, so that two
 * spellings of one path on a file system that ignores case are one entry.
 */
public final class PathSet extends AbstractSet<RepoPath> {
  private final PathNormalizer normalizer;
  /**
   * Holds only normalized paths, so every lookup must normalize first or another spelling would
   * miss.
   */
  private final Set<RepoPath> paths = new HashSet<RepoPath>();

  public PathSet(@NotNull PathNormalizer normalizer) {
    this.normalizer = normalizer;
  }

  public boolean add(RepoPath path) {
    return paths.add(normalizer.normalize(path));
  }

  public boolean contains(Object path) {
    return path instanceof RepoPath && paths.contains(normalizer.normalize((RepoPath) path));
  }

  public boolean remove(Object path) {
    return path instanceof RepoPath && paths.remove(normalizer.normalize((RepoPath) path));
  }

  /**
   * Iteration yields the normalized forms, not the spellings that were passed to add.
   */
  public Iterator<RepoPath> iterator() {
    return paths.iterator();
  }

  public int size() {
    return paths.size();
  }
}
