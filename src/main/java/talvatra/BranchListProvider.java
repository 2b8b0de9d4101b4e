/*
 * Exposes a source's branch list, and registers a listener at construction so that every source
 * change calls refreshList on this provider.
 */
package talvatra;

import java.util.List;

final class BranchListProvider extends ListProviderBase {
    private final BranchSource source;

    public BranchListProvider(BranchSource source) {
        this.source = source;
        this.source.addListener(new BranchListListener(this));
    }

    public List getBranches() {
        List branches = this.source.getBranches();
        if (branches == null) {
            // A null list from the source is reported as a broken non-null contract and is never
            // returned.
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return branches;
        }
    }
}
