package talvatra;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the pattern on to another factory, ignoring case: pattern and texts are both compared in
 * lower case.
 */
final class DelegatingMatcherFactory implements MatcherFactory {
	private final MatcherFactory delegate;

	DelegatingMatcherFactory(@NotNull MatcherFactory delegate) {
		this.delegate = delegate;
	}

	@NotNull
	public TextMatcher createFilter(@NotNull String pattern) {
		// The pattern is lowered once here, each text at every match; Locale.ROOT keeps the result
		// independent of the default locale.
		final TextMatcher matcher = delegate.createFilter(pattern.toLowerCase(Locale.ROOT));
		return new TextMatcher() {
			public boolean matches(@NotNull String text) {
				return matcher.matches(text.toLowerCase(Locale.ROOT));
			}
		};
	}
}
