/*
 * Table filter that matches a wildcard pattern against a key for each location. The key is the
 * location's name followed by a NUL character when a name exists, then the decoded URL. Patterns
 * are padded with stars so they match anywhere in the key: "trunk" becomes "*trunk*", while "?x"
 * only gains a trailing star and becomes "?x*".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class WildcardFilter extends PatternFilter {
    final RepositoryProfilesPanel panel;

    WildcardFilter(RepositoryProfilesPanel panel1, boolean dynamic) {
        super(dynamic);
        panel = panel1;
    }

    @Override
    @NotNull
    public Filter matchPattern(@NotNull String pattern) {
        // Match anywhere in the text unless the pattern already starts/ends with a wildcard
        if (!pattern.startsWith("*") && !pattern.startsWith("?")) {
            pattern = "*" + pattern;
        }
        if (!pattern.endsWith("*") && !pattern.endsWith("?")) {
            pattern = pattern + "*";
        }

        final Filter pattern1 = super.matchPattern(pattern);
        if (pattern1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return pattern1;
    }

    public String keyOf(@NotNull SvnLocation entry) {
        final StringBuilder buffer = new StringBuilder();
        if (entry.getName() != null) {
            buffer.append(entry.getName());
            buffer.append('\0');
        }

        buffer.append(entry.getRepository().getDecodedUrl());

        return buffer.toString();
    }

    @Override
    public String keyOf(Object data) {
        final SvnLocation entry = (SvnLocation) data;
        return keyOf(entry);
    }
}
