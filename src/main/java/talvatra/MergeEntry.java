/*
 * Holds one merge entry: a path at a revision, an exclusive source revision, a target revision,
 * the editor action and whether the default merge can process it. All fields are final, set once
 * in the constructor and read through the getters.
 */
package talvatra;

import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;

class MergeEntry {
    private final PathRevision path;
    private final long sourceRevisionExcl;
    private final long targetRevision;
    private final SVNEditorAction action;
    private final boolean processibleByDefaultMerge;


    public MergeEntry(PathRevision pathRevision, long sourcerevisionexcl, long targetrevision, SVNEditorAction svneditoraction, boolean flag) {
        path = pathRevision;
        sourceRevisionExcl = sourcerevisionexcl;
        targetRevision = targetrevision;
        action = svneditoraction;
        processibleByDefaultMerge = flag;
    }

    /**
     * Renders the path followed by the other fields in parentheses, for example
     * p(sourceMergeFromRevisionExcl=5;targetRevision=9;action=...;processibleByDefaultMerge=true).
     */
    public String toString() {
        return path + "(sourceMergeFromRevisionExcl=" + sourceRevisionExcl + ";targetRevision=" + targetRevision + ";action=" + action + ";processibleByDefaultMerge=" + processibleByDefaultMerge + ')';
    }

    public PathRevision getPath() {
        return path;
    }

    public long getSourceRevisionExcl() {
        return sourceRevisionExcl;
    }

    public long getTargetRevision() {
        return targetRevision;
    }

    public SVNEditorAction getAction() {
        return action;
    }

    public boolean isProcessibleByDefaultMerge() {
        return processibleByDefaultMerge;
    }
}
