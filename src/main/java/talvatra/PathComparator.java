/*
 * Orders directory nodes by comparing their repository paths with PathOrder.NATURAL. The private
 * constructor leaves the shared INSTANCE as the only object created.
 */
package talvatra;

import java.util.Comparator;

/**
 * Comparator that compares directory nodes by path.
 */
class PathComparator implements Comparator {
  public static final PathComparator INSTANCE = new PathComparator();

  private PathComparator() {
  }

  public int comparePaths(DirectoryNode m1, DirectoryNode m2) {
    return PathOrder.NATURAL.compare(m1.getPath(), m2.getPath());
  }

  public int compare(Object o1, Object o2) {
    return comparePaths((DirectoryNode) o1, (DirectoryNode) o2);
  }
}
