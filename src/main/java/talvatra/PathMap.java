package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Map keyed by repository paths in their normalized form, so that two spellings of one path on a
 * file system that ignores case find one value.
 */
public final class PathMap {
  private final PathNormalizer normalizer;
  private final Map<RepoPath, Object> values = new LinkedHashMap<RepoPath, Object>();

  public PathMap(@NotNull PathNormalizer normalizer) {
    this.normalizer = normalizer;
  }

  /**
   * Returns the earlier value stored under the same normalized path, or null.
   */
  public Object put(RepoPath path, Object value) {
    return values.put(normalizer.normalize(path), value);
  }

  public Object get(RepoPath path) {
    return values.get(normalizer.normalize(path));
  }

  /**
   * Keys come back in normalized form, not as they were put.
   */
  public Set<RepoPath> keySet() {
    return values.keySet();
  }
}
