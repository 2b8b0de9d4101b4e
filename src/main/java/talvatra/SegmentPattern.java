package talvatra;

/**
 * A wildcard pattern for one path segment, matched with case.
 */
final class SegmentPattern {
  private final PathPattern pattern;

  SegmentPattern(String pattern) {
    // true makes the match case-sensitive.
    this.pattern = new PathPattern(pattern, true);
  }

  public boolean matches(String name) {
    return pattern.matches(name);
  }
}
