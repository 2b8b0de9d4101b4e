package talvatra;

import java.util.List;

/**
 * A node of the merge graph as its table shows it: the revision's log, the branch it lies on and
 * the branches and tags that point at it.
 */
public interface GraphNode extends MergeNode {
    RevisionProperties getLog();

    /**
     * The branch the revision lies on, as opposed to the refs listed by getBranchRefs.
     */
    BranchItem getBranch();

    List getBranchRefs();

    RepositoryUrl getLocation();
}
