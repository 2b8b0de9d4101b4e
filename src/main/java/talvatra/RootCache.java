/*
 * Memoizes working-copy roots found by StatusScanner.resolveRoot. A cached entry for the file's
 * directory is reused directly. On a miss, the root is resolved and cached for the file and each
 * ancestor up to but not including the root. The walk stops early at an ancestor already mapped to
 * the same root and throws OfflineException when that ancestor maps to a different one.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import com.miratra.svn.status.StatusScanner;

public class RootCache {
  private final CancelToken root;
  private final Map rootCache;

  public RootCache(CancelToken root) {
    this.root = root;
    this.rootCache = new HashMap();
  }

  @SneakyThrows
  public File findRoot(File file) {
    File parent;
    // Regular files are looked up by their parent directory; directories and paths that do not
    // exist look up themselves.
    if (file.isFile()) {
      parent = file.getParentFile();
    } else {
      parent = file;
    }
    File cachedParentRoot = (File) this.rootCache.get(parent);
    if (cachedParentRoot != null) {
      this.rootCache.put(file, cachedParentRoot);
      return cachedParentRoot;
    }
    File newRoot = StatusScanner.resolveRoot(file, this.root, true);
    File path = file;
    while (path != null && !path.equals(newRoot)) {
      File cachedRoot = (File) this.rootCache.get(path);
      if (cachedRoot == null) {
        this.rootCache.put(path, newRoot);
        path = path.getParentFile();
      } else {
        if (cachedRoot.equals(newRoot)) break;
        throw new OfflineException("Root for " + file + " is not unique/has changed during evaluation (" + newRoot + ", " + cachedRoot + ")");
      }
    }
    return newRoot;
  }
}
