package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the pattern the user typed into a matcher.
 */
public interface MatcherFactory {
	/**
	 * Must not return null; the pattern arrives as the user typed it.
	 */
	@NotNull
	TextMatcher createFilter(@NotNull String pattern);
}
