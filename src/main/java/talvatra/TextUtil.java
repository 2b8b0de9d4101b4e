/*
 * String helpers for joining, padding, trimming, splitting, replacing, hex and URL encoding, and
 * English-style list rendering. Most methods are stateless and build new strings; the padBufferAt,
 * appendHex and append methods instead write into a caller-supplied buffer. Several methods build
 * on one another: padRight and padAt go through padBufferAt, appendHex and urlEncode go through
 * appendHexDigits, and normalizeWildcard uses replaceRepeatedly, which loops over replace.
 */
package talvatra;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public class TextUtil {
	private static final String lowerHexDigits = "0123456789ABCDEF".toLowerCase();

	public static @NotNull String join(String aLeft, String aSeparator, String aRight) {
		// A null buffer makes joinInto allocate a new one.
		return joinInto(null, aLeft, aSeparator, aRight).toString();
	}

	public static @NotNull StringBuffer joinInto(StringBuffer aBuffer, String aLeft, String aSeparator, String aRight) {
		StringBuffer buffer = (aBuffer != null) ? aBuffer : new StringBuffer();

		// Empty sides count as absent, so the separator appears only between two non-empty parts:
		// ("a", ",", "") gives "a", and ("a", ",", "b") gives "a,b".
		if (aLeft != null && aLeft.length() == 0) aLeft = null;
		if (aRight != null && aRight.length() == 0) aRight = null;

		if (aLeft != null) {
			buffer.append(aLeft);
			if (aRight != null && aSeparator != null) buffer.append(aSeparator);
		}

		if (aRight != null) {
			buffer.append(aRight);
		}

		return buffer;
	}

	public static @NotNull String padRight(@NotNull String aText, int aResultLength, char aPadding) {
		// Text longer than aResultLength is never truncated; the padding loop just does not run.
		if (aText.length() == aResultLength) {
			return aText;
		} else {
			StringBuffer buffer = new StringBuffer(aResultLength);
			buffer.append(aText);
			padRight(buffer, aResultLength, aPadding);
			return buffer.toString();
		}
	}

	public static @NotNull String padAt(@NotNull String aText, int aResultLength, int aPosition, char aPadding) {
		if (aText.length() == aResultLength) {
			return aText;
		} else {
			StringBuffer buffer = new StringBuffer(aResultLength);
			buffer.append(aText);
			padBufferAt(buffer, aResultLength, aPosition, aPadding);
			return buffer.toString();
		}
	}

	public static @NotNull StringBuffer padRight(@NotNull StringBuffer aBuffer, int aResultLength, char aPadding) {
		// Passing -1 as the position always selects the append branch.
		return padBufferAt(aBuffer, aResultLength, -1, aPadding);
	}

	public static @NotNull StringBuffer padBufferAt(@NotNull StringBuffer aBuffer, int aResultLength, int aPosition, char aPadding) {
		aBuffer.ensureCapacity(aResultLength);
		// A position inside the text inserts each pad character there, pushing later characters
		// right: padAt("12", 5, 0, '0') gives "00012". Any other position appends at the end.
		if (aPosition >= 0 && aPosition < aBuffer.length()) {
			while (aBuffer.length() < aResultLength) {
				aBuffer.insert(aPosition, aPadding);
			}
		} else {
			while (aBuffer.length() < aResultLength) {
				aBuffer.append(aPadding);
			}
		}

		return aBuffer;
	}

	/**
	 * Only spaces and tabs are removed, unlike String.trim, which removes all characters up to
	 * U+0020.
	 */
	public static String trimWhitespace(String text) {
		return trimChars(text, " \t", true, true);
	}

	public static String trimChars(String text, String chars, boolean trimLeading, boolean trimTrailing) {
		if (text == null || chars == null) {
			return text;
		} else {
			// An empty character set switches off trimming on that side.
			return stripChars(text, trimLeading ? chars : "", trimTrailing ? chars : "");
		}
	}

	public static @NotNull String stripChars(@NotNull String text, @NotNull String leading, @NotNull String trailing) {
		int start = 0;
		int end = text.length() - 1;

		if (leading.length() > 0) {
			while (start < text.length() && containsChar(leading, text.charAt(start))) {
				start++;
			}
		}

		if (trailing.length() > 0) {
			// end >= start keeps the trailing scan from crossing the leading one, so text made
			// only of trim characters yields "": for "  ", start ends at 2 and end at 1.
			while (end >= start && containsChar(trailing, text.charAt(end))) {
				end--;
			}
		}

		return text.substring(start, end + 1);
	}


	public static String trimToNull(String value) {
		if (value == null) return null;
		String trimmed = nullToEmpty(value.trim());
		return trimmed.length() == 0 ? null : trimmed;
	}

	public static @NotNull String trimToEmpty(String value) {
		if (value == null) return "";
		String trimmed = nullToEmpty(value.trim());
		return trimmed.length() == 0 ? "" : trimmed;
	}

	public static boolean isBlank(String value) {
		// True for null, for the empty string and for text that trim reduces to nothing.
		return trimToNull(value) == null;
	}

	public static @NotNull List split(@NotNull String aText, @NotNull String aSeparators, boolean aKeepSeparators) {
		List result = new ArrayList();
		// Separators come back as their own tokens, so empty fields between them can be detected.
		StringTokenizer tokenizer = new StringTokenizer(aText, aSeparators, true);

		boolean firstToken = true;
		boolean lastCharWasSeparator = false;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			// For split(",a,,b", ",", false), the leading comma adds "", "a" is added, the second
			// comma of ",," adds "", and "b" is added, giving ["", "a", "", "b"]. With
			// aKeepSeparators set, the separators are listed instead of the empty fields between
			// adjacent separators. A trailing separator adds a final "", and empty text gives an
			// empty list.
			if (token.length() == 1 && containsChar(aSeparators, token.charAt(0))) {
				if (firstToken) {
					result.add("");
				}
				if (aKeepSeparators) {
					result.add(token);
				} else if (lastCharWasSeparator) {
					result.add("");
				}

				lastCharWasSeparator = true;
			} else {
				result.add(token);
				lastCharWasSeparator = false;
			}

			firstToken = false;
		}

		if (lastCharWasSeparator) {
			result.add("");
		}

		return result;
	}

	public static String intern(String s) {
		return (s != null) ? s.intern() : null;
	}

	public static @NotNull String truncate(@NotNull String str, int maxLength, @NotNull String replacement) {
		// Shorter strings pass through unchanged. Otherwise the result keeps maxLength minus
		// replacement-length leading characters: ("abcdefgh", 5, "...") gives "ab...". A
		// replacement longer than maxLength clamps the kept length to 0.
		if (str.length() < maxLength) {
			return str;
		} else {
			return str.substring(0, Math.max(0, maxLength - replacement.length())) + replacement;
		}
	}

	public static @NotNull String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}

	public static String emptyToNull(String aString) {
		return isEmpty(aString) ? null : aString;
	}

	public static void replaceChar(@NotNull StringBuilder aBuilder, char aOldChar, char aNewChar) {
		for (int i = 0; i < aBuilder.length(); i++) {
			if (aBuilder.charAt(i) == aOldChar) {
				aBuilder.setCharAt(i, aNewChar);
			}
		}
	}

	public static @NotNull String replace(@NotNull String aWhole, @NotNull String aOldPart, @NotNull String aNewPart) {
		if (CompareUtils.equal(aOldPart, aNewPart)) {
			return aWhole;
		}

		// The capacity is a guess of 25% growth; the builder expands if more is needed.
		StringBuilder result = new StringBuilder((aWhole.length() * 5) / 4);
		int position = 0;
		while (true) {
			int nextPosition = aWhole.indexOf(aOldPart, position);
			if (nextPosition < 0) {
				break;
			}

			result.append(aWhole, position, nextPosition);
			result.append(aNewPart);
			// Scanning resumes after the match, so replaced text is not rescanned and matches do
			// not overlap: replace("aaa", "aa", "b") gives "ba".
			position = nextPosition + aOldPart.length();
		}

		result.append(aWhole, position, aWhole.length());
		return result.toString();
	}

	public static @NotNull String replaceRepeatedly(@NotNull String aOriginal, @NotNull String aOldPart, @NotNull String aNewPart) {
		String input = aOriginal;
		while (true) {
			String output = replace(input, aOldPart, aNewPart);
			// Repeats until a pass changes nothing: "***" with "**" to "*" becomes "**", then "*",
			// then stays "*".
			if (CompareUtils.equal(input, output)) return input;
			input = output;
		}
	}

	public static String normalizeWildcard(@NotNull String aPattern) {
		// Moves each ? ahead of adjacent * and then collapses * runs: "a*?*b" becomes "a?**b" and
		// then "a?*b".
		return replaceRepeatedly(replaceRepeatedly(aPattern, "*?", "?*"), "**", "*");
	}

	public static boolean consistsOnly(@NotNull String aText, char aChar) {
		// Empty text counts as not consisting of aChar.
		if (aText.length() == 0) return false;

		int i = aText.length();
		while (i-- > 0) {
			if (aText.charAt(i) != aChar) return false;
		}

		return true;
	}

	public static boolean containsChar(@NotNull String aText, char aChar) {
		return aText.indexOf(aChar) >= 0;
	}

	public static boolean containsChar(@NotNull StringBuilder aBuilder, char aChar) {
		int i = aBuilder.length();
		while (i-- > 0) {
			if (aBuilder.charAt(i) == aChar) return true;
		}

		return false;
	}

	public static boolean contains(@NotNull String aText, @NotNull String aPart) {
		return aText.indexOf(aPart) >= 0;
	}

	public static @NotNull String toHexString(long aValue, int aLength) {
		StringBuilder buffer = new StringBuilder(aLength);
		appendHex(aValue, aLength, buffer);
		return buffer.toString();
	}

	public static void appendHex(long aValue, int aLength, @NotNull StringBuilder aBuffer) {
		appendHexDigits(aValue, aLength, true, aBuffer);
	}

	/**
	 * Writes the lowest aLength hex digits. Each digit is inserted at the start position, so the
	 * most significant digit ends up first: 255 with length 4 gives "00FF". Higher bits are
	 * dropped, and the arithmetic shift makes negative values fill with F.
	 */
	public static void appendHexDigits(long aValue, int aLength, boolean aUpperCase, @NotNull StringBuilder aBuffer) {
		long value = aValue;

		String digits = aUpperCase ? "0123456789ABCDEF" : lowerHexDigits;

		int position = aBuffer.length();
		for (int i = 0; i < aLength; i++) {
			int digit = (int)(value & 0xF);
			aBuffer.insert(position, digits.charAt(digit));
			value >>= 4;
		}
	}

	public static void appendCollection(@NotNull Collection aSource, @NotNull StringBuilder aBuffer) {
		// IdentityConverter casts each element to String, so this overload expects String
		// elements.
		appendCollectionWith(aSource, aBuffer, new IdentityConverter());
	}

	public static void appendCollectionWith(@NotNull Collection aSource, @NotNull StringBuilder aBuffer, @NotNull StringConverter aConverter) {
		int i = 0;
		// Elements are joined English-style: three elements give "a, b and c", two give "a and b",
		// one gives "a", and none gives nothing.
		int lastIndex = aSource.size() - 1;
		for (Object element : aSource) {
			if (i > 0) {
				if (i == lastIndex) {
					aBuffer.append(" and ");
				} else {
					aBuffer.append(", ");
				}
			}

			aBuffer.append(aConverter.convert(element));
			i++;
		}
	}

	public static boolean isEmpty(String aString) {
		return aString == null || aString.length() == 0;
	}

	/**
	 * Returns a % encoded version of the UTF-8 bytes of the given string.
	 *
	 * @param aUtf8 the string to encode
	 * @return an URL encoded version of <code>aUtf8</code>
	 */
	public static @NotNull String urlEncode(@NotNull String aUtf8) {
		byte[] input;
		try {
			// Every Java platform must support UTF-8, so this catch is not expected to run and is
			// turned into an AssertionFailure.
			input = aUtf8.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionFailure(e);
		}

		StringBuilder result = new StringBuilder(input.length * 3);
		for (byte b : input) {
			if (isUrlSafe(b)) {
				result.append((char)b);
			} else {
				result.append('%');
				// The byte is sign-extended to long, but only its low 8 bits appear in two
				// uppercase digits: a space becomes "%20", and "é" becomes "%C3%A9".
				TextUtil.appendHex(b, 2, result);
			}
		}

		return result.toString();
	}

	private static boolean isUrlSafe(byte c) {
		// Bytes are signed, so every byte of a multi-byte UTF-8 sequence is negative and fails
		// here, along with controls, space and DEL.
		if (c <= ' ' || c >= 127) return false;

		// &'()*+,-./ digits : and !$=_~
		if (c >= '&' && c <= ':') return true;
		if (c == '!' || c == '$' || c == '=' || c == '_' || c == '~') return true;

		// @A-Z and a-z
		if (c >= '@' && c <= 'Z') return true;
		if (c >= 'a' && c <= 'z') return true;

		return false;
	}

	public static @NotNull String repeat(@NotNull String aValue, int aRepeats) {
		// A negative count fails the check; a count of 1 returns aValue itself.
		Diagnostics.check(aRepeats >= 0, "Negative repeats argument: " + aRepeats);

		if (aRepeats == 0) {
			return "";
		} else if (aRepeats == 1) {
			return aValue;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < aRepeats; i++) {
				builder.append(aValue);
			}
			return builder.toString();
		}
	}
}
