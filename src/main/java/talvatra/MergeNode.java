/*
 * Read-only view of a history node used for merge display: its revision and copy source, status
 * flags, merge info and sorted children.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MergeNode extends AnchorProvider {

    PathRevision getRevisionId();

    PathRevision getCopySource();

    boolean isMergeSource();

    boolean isDead();

    boolean isContributing();

    boolean isRemoved();

    boolean isCopied();

    boolean isChanged();

    @NotNull
    BranchItem getMergeInfo();

    @NotNull
    List getSortedChildren();

}
