/*
 * Ordered, synchronized store of a project's change sets plus the one marked active. assign
 * removes the given items from every other set before adding them to the target, so after an
 * assign each of those items sits in at most one set. Lookups by item return the first set, in
 * list order, that contains it. The order changes only through move, one step at a time, or as
 * sets are added and removed.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ChangeSetStore {
    private final List changeSets = new ArrayList();
    private StatusIndexEntry activeChangeSet;

    public ChangeSetStore() {
    }

    @NotNull
    public synchronized List getChangeSets() {
        return Collections.unmodifiableList(this.changeSets);
    }

    public synchronized StatusIndexEntry getActiveChangeSet() {
        return this.activeChangeSet;
    }

    // excludes the change set only when all items already belong to that same one
    @NotNull
    public synchronized List getChangeSetsExcluding(Set set) {
        // The candidate stays null for an empty set or for any item outside every change set, and
        // drops to null once two items belong to different sets. Example: items in A and A exclude
        // A; items in A and B exclude nothing.
        StatusIndexEntry uw = null;
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            RepositoryLocation root = (RepositoryLocation) iterator.next();
            StatusIndexEntry uw1 = this.findByItem(root);
            if (uw1 == null) {
                uw = null;
                break;
            }

            if (uw == null) {
                uw = uw1;
            } else if (uw != uw1) {
                uw = null;
                break;
            }
        }

        if (uw == null) {
            return this.getChangeSets();
        }
        // A copy is made, so dropping the excluded set leaves the store's own list intact.
        ArrayList arrayList = new ArrayList(this.changeSets);
        arrayList.remove(uw);
        return Collections.unmodifiableList(arrayList);
    }

    public synchronized StatusIndexEntry findOrCreate(@NotNull ChangeSetKey uh) {
        if (uh == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Matching is by name only, and an existing set keeps its flags even if the key's flags
        // differ.
        for (StatusIndexEntry existing : (List<StatusIndexEntry>) this.changeSets) {
            if (existing.getName().equals(uh.getName())) {
                return existing;
            }
        }

        StatusIndexEntry uw = new StatusIndexEntry();
        uw.setName(uh.getName());
        uw.setDeleteWhenEmpty(uh.isRecursive());
        uw.setRemoveUnchangedEntries(uh.isTrackMoves());
        this.changeSets.add(uw);
        return uw;
    }

    public synchronized void assign(Set items, StatusIndexEntry changeSet, boolean focus) {
        Iterator iterator = this.changeSets.iterator();

        while (iterator.hasNext()) {
            StatusIndexEntry uw = (StatusIndexEntry) iterator.next();
            // With a null change set, every set loses the items, which detaches them from all
            // change sets.
            if (changeSet == null || uw != changeSet) {
                uw.removeItems(items);
            }
        }

        if (changeSet != null) {
            changeSet.addItems(items);
            // Only a real target can become active; a null target leaves the active set unchanged.
            if (focus) {
                this.activeChangeSet = changeSet;
            }
        }
    }

    public synchronized boolean remove(@NotNull StatusIndexEntry changeSet) {
        if (changeSet == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Clearing the active reference keeps getActiveChangeSet from returning a set that is
            // no longer in the store.
            if (this.activeChangeSet == changeSet) {
                this.activeChangeSet = null;
            }

            return this.changeSets.remove(changeSet);
        }
    }

    public synchronized void move(@NotNull StatusIndexEntry changeSet, int offset) {
        if (changeSet == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Diagnostics.check(Math.abs(offset) == 1);
            // Callers check canMove first, as ChangeSetMoveAction does; the range check here
            // catches moves past either end.
            int index = this.changeSets.indexOf(changeSet);
            int newIndex = index + offset;
            Diagnostics.check(newIndex >= 0 && newIndex < this.changeSets.size());
            // Removing before inserting gives the right position in both directions. Example: in
            // [a, b, c], moving b by +1 first leaves [a, c], then inserts at 2, giving [a, c, b].
            this.changeSets.remove(index);
            this.changeSets.add(newIndex, changeSet);
        }
    }

    public synchronized boolean canMove(@NotNull StatusIndexEntry changeSet, int offset) {
        if (changeSet == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Diagnostics.check(Math.abs(offset) == 1);
            int index = this.changeSets.indexOf(changeSet);
            if (index < 0) {
                return false;
            } else {
                int newIndex = index + offset;
                return newIndex >= 0 && newIndex < this.changeSets.size();
            }
        }
    }

    public synchronized void rename(StatusIndexEntry uw, String s) {
        // Renaming a set that is not in the store fails the check.
        Diagnostics.check(this.changeSets.contains(uw));
        uw.setName(s);
    }

    public synchronized StatusIndexEntry create(String name, Set items, boolean trackMoves, boolean recursive) {
        StatusIndexEntry uw = new StatusIndexEntry();
        uw.setName(name);
        uw.setDeleteWhenEmpty(trackMoves);
        uw.setRemoveUnchangedEntries(recursive);
        uw.addItems(items);
        this.changeSets.add(uw);
        return uw;
    }

    public synchronized StatusIndexEntry findByItem(@NotNull RepositoryLocation root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Iterator iterator = this.changeSets.iterator();

            StatusIndexEntry uw;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                uw = (StatusIndexEntry) iterator.next();
            } while (!uw.contains(root));

            return uw;
        }
    }

    public synchronized void removeEmpty() {
        // Iterates over a copy because remove changes the list during the loop. Only sets flagged
        // delete-when-empty that hold no items are dropped, and remove also clears the active
        // reference when needed.
        Iterator iterator = (new HashSet(this.changeSets)).iterator();

        while (iterator.hasNext()) {
            StatusIndexEntry uw = (StatusIndexEntry) iterator.next();
            if (uw.isDeleteWhenEmpty() && uw.getItemCount() == 0) {
                this.remove(uw);
            }
        }
    }
}
