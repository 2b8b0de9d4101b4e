package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Offers repository paths that start with the typed prefix, ignoring case and one leading slash.
 */
public abstract class PathCompletionProvider implements CompletionProvider {
    private final boolean matchDisplayNames;

    protected abstract Set getEntries();

    protected PathCompletionProvider(boolean matchDisplayNames) {
        this.matchDisplayNames = matchDisplayNames;
    }

    public List getProposals(String s, int i) {
        if (s.startsWith("/")) {
            s = s.substring(1);
        }

        String s2 = s.toLowerCase();
        List pathProposals = new ArrayList();
        Iterator entries = this.getEntries().iterator();

        while (entries.hasNext()) {
            RepoPath path = (RepoPath) entries.next();
            String s3 = path.getName();
            String s4;
            // Display names are offered only when enabled. A path equal to an already added
            // display name is skipped so it shows once.
            if (this.matchDisplayNames && s3.toLowerCase().startsWith(s2)) {
                pathProposals.add(s3);
            }

            s4 = path.getPath();
            if (s4.toLowerCase().startsWith(s2) && (!s3.equals(s4) || !pathProposals.contains(s3))) {
                pathProposals.add(s4);
            }
        }

        // single-segment entries first, then natural order
        Collections.sort(pathProposals, new ChainedComparator(new SingleSegmentFilter(this), CompareUtils.naturalOrder));
        List proposals = new ArrayList(pathProposals.size());
        Iterator sorted = pathProposals.iterator();

        while (sorted.hasNext()) {
            String s5 = (String) sorted.next();
            proposals.add(new PathProposal(this, s5, i));
        }

        return proposals;
    }

    /**
     * Scans back from the caret to the last space, open bracket or newline; returns 0 if none,
     * e.g. "a (foo" with caret 6 gives 3.
     */
    public int findWordStart(String s, int i) {
        int i1;
        for (i1 = i; i1 > 0 && " ([\n".indexOf(s.charAt(i1 - 1)) < 0; --i1) {
            ;
        }

        return i1;
    }
}
