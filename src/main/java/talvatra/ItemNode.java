/*
 * Base tree node holding a repository path key and its parent directory, both fixed at
 * construction.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public class ItemNode implements Node {
    private final PathTreeDirectory parent;
    private final RepoPath key;

    public ItemNode(@Nullable PathTreeDirectory parent, RepoPath key) {
        // Passes to Diagnostics.check the rule that a parent's key equals this key's parent. A
        // node with no parent skips the comparison.
        Diagnostics.check(parent == null || key.getParent().equals(((ItemNode) parent).key));

        this.parent = parent;
        this.key = key;
    }

    public final String getName() {
        return this.key.getName();
    }

    public final PathTreeDirectory getParent() {
        return this.parent;
    }

    @Override
    public String toString() {
        return this.key.toString();
    }

    public RepoPath getKey() {
        return this.key;
    }
}
