/*
 * Spell checker wrapper that blanks out issue IDs found by the bugtraq pattern before delegating,
 * so those IDs are not reported as misspellings; with no bugtraq properties the text passes
 * through untouched.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ExcludingSource implements SpellChecker {
    private final SpellChecker source;
    private final BugtraqProperties filter;

    public ExcludingSource(SpellChecker source, BugtraqProperties filter) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
        this.filter = filter;
    }

    public List checkText(String text) {
        if (source == null) {
            return Collections.emptyList();
        }
        if (filter != null) {
            List issues = new BugtraqPatternMatcher(filter).findBugIds(text);
            for (Iterator iterator = issues.iterator(); iterator.hasNext(); ) {
                String bugId = (String)iterator.next();
                // Each ID is replaced by spaces of equal length, so positions in the results still
                // line up with the original text; e.g. a six-character ID becomes six spaces, at
                // every occurrence.
                text = text.replace(bugId, TextUtil.padRight("", bugId.length(), ' '));
            }
        }
        return source.checkText(text);
    }

    public DictionarySpellChecker getDictionary() {
        return source.getDictionary();
    }
}
