/*
 * Offers completions from a subclass-supplied set of RepoPath entries. Each entry whose full path,
 * or optionally whose name, starts with the typed prefix (ignoring case) becomes a PathProposal
 * that replaces text from replaceStart. A leading slash in the prefix is dropped before matching.
 * Word starts are found by scanning back from the caret to a space, '(', '[' or newline.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class PathCompletionProvider implements CompletionProvider {
    private final boolean matchDisplayNames;

    protected abstract Set getEntries();

    protected PathCompletionProvider(boolean matchDisplayNames) {
        this.matchDisplayNames = matchDisplayNames;
    }

    public List getProposals(String prefix, int replaceStart) {
        if (prefix.startsWith("/")) {
            prefix = prefix.substring(1);
        }

        String lowerPrefix = prefix.toLowerCase();
        List pathProposals = new ArrayList();
        Iterator entries = this.getEntries().iterator();

        while (entries.hasNext()) {
            RepoPath path = (RepoPath) entries.next();
            String name = path.getName();
            String pathText;
            if (this.matchDisplayNames && name.toLowerCase().startsWith(lowerPrefix)) {
                pathProposals.add(name);
            }

            pathText = path.getPath();
            // A path equal to its name is skipped when that name is already in the list, so it is
            // not offered twice; for example, an entry with name "a" and path "a" yields one "a".
            if (pathText.toLowerCase().startsWith(lowerPrefix) && (!name.equals(pathText) || !pathProposals.contains(name))) {
                pathProposals.add(pathText);
            }
        }

        // single-segment entries first, then natural order
        Collections.sort(pathProposals, new ChainedComparator(new SingleSegmentFilter(this), CompareUtils.naturalOrder));
        List proposals = new ArrayList(pathProposals.size());
        Iterator sorted = pathProposals.iterator();

        while (sorted.hasNext()) {
            String proposal = (String) sorted.next();
            proposals.add(new PathProposal(this, proposal, replaceStart));
        }

        return proposals;
    }

    public int findWordStart(String text, int caret) {
        int start;
        // Example: for text "git add (src/x" with caret 14, the scan stops after '(' and returns
        // 9; a caret of 0 returns 0.
        for (start = caret; start > 0 && " ([\n".indexOf(text.charAt(start - 1)) < 0; --start) {
            ;
        }

        return start;
    }
}
