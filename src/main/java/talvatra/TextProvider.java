package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the text of each tree element that typing searches, and how the typed text is matched;
 * by default an element matches when its text starts with the typed text, ignoring case.
 */
abstract class TextProvider {
	protected abstract String getText(Object element);

	@NotNull
	protected MatcherFactory createMatcher() {
		// The inner matcher below does a plain prefix test and is wrapped by
		// DelegatingMatcherFactory.
		return new DelegatingMatcherFactory(new MatcherFactory() {
			@NotNull
			public TextMatcher createFilter(@NotNull final String pattern) {
				return new TextMatcher() {
					public boolean matches(@NotNull String text) {
						// Case-sensitive prefix test; an empty pattern matches every text.
						return text.startsWith(pattern);
					}
				};
			}
		});
	}
}
