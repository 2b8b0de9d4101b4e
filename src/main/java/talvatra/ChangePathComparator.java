/*
 * Orders PatchEntry objects by their change's location using the shared
 * RepositoryLocationComparator; ApplyPatchAction sorts its entries with it.
 */
package talvatra;

import java.util.Comparator;

class ChangePathComparator implements Comparator<PatchEntry> {
    final ApplyPatchAction action;

    ChangePathComparator(final ApplyPatchAction action) {
        this.action = action;
    }

    @Override
    public int compare(final PatchEntry patchEntry, final PatchEntry patchEntry2) {
        return RepositoryLocationComparator.INSTANCE.compareLocations(patchEntry.getChange().getLocation(), patchEntry2.getChange().getLocation());
    }
}
