package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Matches a text against a list of wildcard patterns, such as "*.txt,*.java"; a text matches if
 * any one pattern matches it whole.
 */
class PatternFilter implements Filter {
	private final List patterns = new ArrayList();
	private final boolean dynamic;

	public PatternFilter(boolean dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * A filter parsed from a list is never dynamic.
	 */
	public PatternFilter(@NotNull String patternList, char separator) {
		this.dynamic = false;
		int start = 0;
		// With <=, the text after the last separator is read too. A trailing separator yields an
		// empty piece, which is skipped.
		while (start <= patternList.length()) {
			int end = patternList.indexOf(separator, start);
			if (end < 0) {
				end = patternList.length();
			}
			// Trimming lets "*.txt, *.java" work. Empty pieces, as from ",,", are dropped.
			final String pattern = patternList.substring(start, end).trim();
			if (pattern.length() > 0) {
				patterns.add(new WildcardPattern(pattern));
			}
			start = end + 1;
		}
	}

	public boolean matches(Object value) {
		if (value == null) {
			return false;
		}
		// keyOf may be overridden to match on something other than toString.
		final String text = keyOf(value);
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			if (((WildcardPattern)it.next()).matches(text)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	@NotNull
	public Filter matchPattern(@NotNull String pattern) {
		final WildcardPattern matcher = new WildcardPattern(pattern);
		return new Filter() {
			public boolean matches(Object value) {
				return value != null && matcher.matches(keyOf(value));
			}
		};
	}

	public String keyOf(Object data) {
		return data.toString();
	}

	@Override
	public String toString() {
		return patterns.toString();
	}
}
