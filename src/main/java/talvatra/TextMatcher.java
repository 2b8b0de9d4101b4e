package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Decides whether a text matches what the user typed.
 */
public interface TextMatcher extends Filter<String> {
	/**
	 * text is never null; an empty text is passed as it is.
	 */
	boolean matches(@NotNull String text);
}
