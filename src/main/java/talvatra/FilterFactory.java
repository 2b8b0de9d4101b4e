package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the matchers of the filter fields: a pattern with * or ? is a wildcard pattern when
 * wildcards are on; any other pattern matches texts that contain it, or with substring off only
 * equal texts.
 */
final class FilterFactory {
	private FilterFactory() {
	}

	@NotNull
	static MatcherFactory create(boolean caseSensitive, final boolean wildcards, final boolean substring) {
		final MatcherFactory factory = new MatcherFactory() {
			@NotNull
			public TextMatcher createFilter(@NotNull final String pattern) {
				// With wildcards off, * and ? are matched as plain characters.
				if (wildcards && (pattern.indexOf('*') >= 0 || pattern.indexOf('?') >= 0)) {
					return new WildcardPattern(pattern);
				}
				return new TextMatcher() {
					public boolean matches(@NotNull String text) {
						// These comparisons are case sensitive. An empty pattern matches every
						// text in substring mode.
						return substring ? text.contains(pattern) : text.equals(pattern);
					}
				};
			}
		};
		// Only the case-insensitive path goes through DelegatingMatcherFactory.
		return caseSensitive ? factory : new DelegatingMatcherFactory(factory);
	}
}
