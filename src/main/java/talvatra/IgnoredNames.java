package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Adds names to a directory's svn:ignore, one a line, leaving the names it already holds.
 */
final class IgnoredNames extends PropertyTransformCommand {
    private final List names;

    IgnoredNames(RepositoryLocation directory, List names) {
        super(Collections.singletonList(directory), "svn:ignore", false);
        this.names = names;
    }

    protected byte[] transform(byte[] value) {
        // A missing property counts as empty.
        final StringBuilder patterns = new StringBuilder(value != null ? SvnProperty.decode(value) : "");
        // Only whole lines match: a name with other spacing or case is added again.
        final List present = Arrays.asList(patterns.toString().split("\r?\n"));
        for (Iterator it = names.iterator(); it.hasNext();) {
            final String name = (String) it.next();
            if (present.contains(name)) {
                continue;
            }
            // Closes an unterminated last line first, so "a" plus b gives "a\nb\n".
            if (patterns.length() > 0 && patterns.charAt(patterns.length() - 1) != '\n') {
                patterns.append('\n');
            }
            patterns.append(name).append('\n');
        }
        return SvnProperty.encode(patterns.toString());
    }
}
