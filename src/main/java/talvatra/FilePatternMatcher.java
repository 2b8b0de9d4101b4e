package talvatra;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;

/**
 * Matches file names against glob patterns such as "*.o".
 */
public final class FilePatternMatcher {
  private final String[] patterns;

  public FilePatternMatcher(String[] patterns) {
    // The array is kept, not copied; getPatterns returns that same array.
    this.patterns = patterns;
  }

  public String[] getPatterns() {
    return patterns;
  }

  public boolean matches(String name) {
    // An empty array matches nothing; the first matching pattern ends the search.
    for (int i = 0; i < patterns.length; i++) {
      if (DefaultSVNOptions.matches(patterns[i], name)) {
        return true;
      }
    }
    return false;
  }
}
