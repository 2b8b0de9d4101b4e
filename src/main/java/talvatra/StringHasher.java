package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Folds text for comparison: trims it, drops all whitespace, or ignores case, as chosen. step hashes
 * one character the same way, so texts that fold equal hash equal.
 */
public final class StringHasher {
    private final boolean trim;
    private final boolean ignoreWhitespace;
    private final boolean ignoreCase;

    public StringHasher(boolean trim, boolean ignoreWhitespace, boolean ignoreCase) {
        this.trim = trim;
        this.ignoreWhitespace = ignoreWhitespace;
        this.ignoreCase = ignoreCase;
    }

    @NotNull
    public String normalize(@NotNull String text) {
        String result = text;
        // Dropping all whitespace already covers trimming, so trim applies only when whitespace is
        // kept.
        if (ignoreWhitespace) {
            StringBuilder builder = new StringBuilder(result.length());
            for (int i = 0; i < result.length(); i++) {
                char c = result.charAt(i);
                if (!Character.isWhitespace(c)) {
                    builder.append(c);
                }
            }
            result = builder.toString();
        } else if (trim) {
            result = result.trim();
        }
        // Lowercasing comes last. With all options on, " Hello World " becomes "helloworld".
        return ignoreCase ? result.toLowerCase() : result;
    }

    @NotNull
    public String fold(@NotNull String text) {
        return normalize(text);
    }

    /**
     * Whitespace leaves the hash unchanged whenever it may be trimmed or dropped.
     */
    public int step(char c, int hash) {
        // With trim alone, inner whitespace is skipped here but kept by normalize, so "a b" and
        // "ab" hash alike yet fold apart.
        if ((trim || ignoreWhitespace) && Character.isWhitespace(c)) {
            return hash;
        }
        char folded = ignoreCase ? Character.toLowerCase(c) : c;
        // Same polynomial as String.hashCode, continued from hash. For example, 'a' from 0 gives
        // 97.
        return 31 * hash + folded;
    }
}
