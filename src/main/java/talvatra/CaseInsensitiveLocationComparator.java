package talvatra;

import java.util.Comparator;

/**
 * Orders by parent directory, then by the lower-cased path. Paths equal apart from case compare
 * equal only if they resolve to the same canonical file; otherwise the exact strings decide.
 */
class CaseInsensitiveLocationComparator implements Comparator {
  final CaseChangeCollector owner;

  CaseInsensitiveLocationComparator(CaseChangeCollector changeCollector2) {
    owner = changeCollector2;
  }

  public int comparePaths(RepositoryLocation path1, RepositoryLocation path2) {
    int cmp;
    // Parents are compared first, so entries of one directory stay together; nulls sort last.
    cmp = CompareUtils
        .compareNullsLast(path1.requireParent().toFile(), path2.requireParent().toFile());
    if (cmp != 0) return cmp;
    cmp = CompareUtils.compareNullsLast(path1.getPathString().toLowerCase(),
        path2.getPathString().toLowerCase());
    if (cmp != 0) return cmp;
    // Example: "Readme.txt" and "README.TXT" tie above and are equal only when both are one
    // canonical file.
    if (!FileUtils2.isSameCanonicalFile(path1.toFile(), path2.toFile()))
      return CompareUtils.compareNullsLast(path1.getPathString(), path2.getPathString());
    return 0;
  }

  public int compare(Object first, Object second) {
    return comparePaths((RepositoryLocation)first, ((RepositoryLocation)second));
  }
}
