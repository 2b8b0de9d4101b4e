package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Matches a whole text against a pattern in which * stands for any run of characters and ? for
 * any one character.
 */
final class WildcardPattern implements TextMatcher {
	private final String pattern;

	WildcardPattern(@NotNull String pattern) {
		this.pattern = pattern;
	}

	public boolean matches(@NotNull String text) {
		int p = 0;
		int t = 0;
		// Where the last * stood in the pattern, and the text position it swallowed up to.
		int star = -1;
		int starText = 0;
		while (t < text.length()) {
			// A literal or ? match is tried before falling back to the last *.
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				p++;
				t++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				star = p++;
				starText = t;
			} else if (star >= 0) {
				// Mismatch after a *: that * takes one more text character and the rest is tried
				// again; "a*c" on "abbc" retries at "bc", then "c", which matches.
				p = star + 1;
				t = ++starText;
			} else {
				return false;
			}
		}
		// Trailing stars match the empty rest, so "ab*" matches "ab".
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}

	@Override
	public String toString() {
		return pattern;
	}
}
