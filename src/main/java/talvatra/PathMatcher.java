/*
 * Matches paths relative to a branches or tags folder against patterns. Each pattern is split into
 * one SegmentPattern per segment, and patterns are tried in the given order. matchPath finds the
 * leading part of a path that a pattern covers, and isIncluded reports paths that stop partway
 * down some pattern.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PathMatcher {
  private final List patterns;
  /**
   * Set only when some pattern is empty; * and ? in names do not affect it.
   */
  private final boolean wildcard;

  public PathMatcher(List path) {
    this.patterns = new ArrayList();
    boolean anyEmpty = false;

    List segmentPatterns;
    for(Iterator iterator = path.iterator(); iterator.hasNext(); this.patterns.add(segmentPatterns)) {
      RepoPath repoPath = (RepoPath)iterator.next();
      anyEmpty |= repoPath.isEmpty();
      List list = PathUtils.segmentNames(repoPath);
      segmentPatterns = new ArrayList();
      Iterator iterator1 = list.iterator();

      while(iterator1.hasNext()) {
        String s = (String)iterator1.next();
        segmentPatterns.add(new SegmentPattern(s));
      }
    }

    this.wildcard = anyEmpty;
  }

  public RepoPath matchPath(RepoPath repoPath) {
    if (repoPath == null) {
      return null;
    } else {
      Iterator iterator = this.patterns.iterator();

      while(iterator.hasNext()) {
        List patterns = (List)iterator.next();
        if (matchesPattern(repoPath, patterns)) {
          return null;
        }

        // This is reached only when the path is at least as long as the pattern or fails within
        // its own length, so matchPrefix never reads past the path's segments.
        RepoPath repoPath1 = matchPrefix(repoPath, patterns);
        if (repoPath1 != null) {
          return repoPath1;
        }
      }

      return null;
    }
  }

  public boolean isIncluded(RepoPath path) {
    Iterator iterator = this.patterns.iterator();

    List patterns;
    do {
      if (!iterator.hasNext()) {
        return false;
      }

      patterns = (List)iterator.next();
    } while(!matchesPattern(path, patterns));

    return true;
  }

  public boolean hasWildcards() {
    return this.wildcard;
  }

  // True if the path is shorter than the pattern and matches its leading segments
  private static boolean matchesPattern(RepoPath path, List source) {
    if (source.isEmpty()) {
      return false;
    } else {
      List names = PathUtils.segmentNames(path);
      if (source.size() <= names.size()) {
        return false;
      } else {
        for(int i = 0; i < names.size(); ++i) {
          String s = (String)names.get(i);
          if (!((SegmentPattern)source.get(i)).matches(s)) {
            return false;
          }
        }

        return true;
      }
    }
  }

  // Leading part of the path matched by all pattern segments, or null
  private static RepoPath matchPrefix(RepoPath list, List segments) {
    if (list.isEmpty()) {
      // A non-empty path with an empty pattern gets the empty prefix, which makes the folder
      // itself the match.
      return segments.isEmpty() ? RepoPath.EMPTY : null;
    } else {
      List repoPath = PathUtils.segmentNames(list);
      RepoPath prefix = RepoPath.EMPTY;

      for(int i = 0; i < segments.size(); ++i) {
        SegmentPattern patterns = (SegmentPattern)segments.get(i);
        String name = (String)repoPath.get(i);
        if (!patterns.matches(name)) {
          return null;
        }

        prefix = RepoPath.join(prefix, name);
      }

      return prefix;
    }
  }
}
