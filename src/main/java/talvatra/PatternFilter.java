package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Matches a text against a list of wildcard patterns, such as "*.txt,*.java"; a text matches if
 * any one pattern matches it whole.
 */
final class PatternFilter implements Filter {
	private final List patterns = new ArrayList();

	public PatternFilter(@NotNull String patternList, char separator) {
		int start = 0;
		while (start <= patternList.length()) {
			int end = patternList.indexOf(separator, start);
			if (end < 0) {
				end = patternList.length();
			}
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
		final String text = value.toString();
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			if (((WildcardPattern)it.next()).matches(text)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return patterns.toString();
	}
}
