/*
 * Creates wildcard text matchers for the tree filter.
 */
package talvatra;

class WildcardMatcher implements MatcherFactory {
  final NodeKeyProvider owner;

  WildcardMatcher(NodeKeyProvider owner) {
    this.owner = owner;
  }

  public TextMatcher createFilter(String pattern) {
    if (pattern == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    WildcardPattern filter;
    // A pattern with neither '*' nor '?' becomes a substring search, so "abc" turns into "*abc*";
    // a pattern that already holds a wildcard is used as given.
    if (!TextUtil.containsChar(pattern, '*') && !TextUtil.containsChar(pattern, '?')) {
      filter = new WildcardPattern('*' + pattern + '*');
    } else {
      filter = new WildcardPattern(pattern);
    }

    if (filter == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return filter;
    }
  }
}
