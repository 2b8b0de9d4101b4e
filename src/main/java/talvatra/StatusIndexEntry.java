package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A change set as the store holds it: its name, two flags and the locations assigned to it.
 */
public final class StatusIndexEntry {
    private final Set items = new HashSet();
    private String name;
    private boolean deleteWhenEmpty;
    private boolean removeUnchangedEntries;
    /**
     * New entries are committable; the other two flags start false.
     */
    private boolean committable = true;

    public StatusIndexEntry() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getMessage, getLabel and getDescription all return name.
     */
    public String getMessage() {
        return this.name;
    }

    public String getLabel() {
        return this.name;
    }

    public String getDescription() {
        return this.name;
    }

    public boolean isDeleteWhenEmpty() {
        return this.deleteWhenEmpty;
    }

    public void setDeleteWhenEmpty(boolean deleteWhenEmpty) {
        this.deleteWhenEmpty = deleteWhenEmpty;
    }

    /**
     * getDefaultMessage and setKeepFilesSet read and write deleteWhenEmpty.
     */
    public boolean getDefaultMessage() {
        return this.deleteWhenEmpty;
    }

    public void setKeepFilesSet(boolean deleteWhenEmpty) {
        this.deleteWhenEmpty = deleteWhenEmpty;
    }

    public boolean isRemoveUnchangedEntries() {
        return this.removeUnchangedEntries;
    }

    public void setRemoveUnchangedEntries(boolean removeUnchangedEntries) {
        this.removeUnchangedEntries = removeUnchangedEntries;
    }

    /**
     * getKeepFilesFlag and setKeepFilesChecked read and write removeUnchangedEntries.
     */
    public boolean getKeepFilesFlag() {
        return this.removeUnchangedEntries;
    }

    public void setKeepFilesChecked(boolean removeUnchangedEntries) {
        this.removeUnchangedEntries = removeUnchangedEntries;
    }

    public boolean isCommittable() {
        return this.committable;
    }

    public void setCommittable(boolean committable) {
        this.committable = committable;
    }

    @NotNull
    public Set getItems() {
        // Read-only view of the live set: later changes show through it, but callers cannot change
        // it.
        return Collections.unmodifiableSet(this.items);
    }

    @NotNull
    public Set getLocations() {
        return getItems();
    }

    @NotNull
    public Set getPaths() {
        return getItems();
    }

    public void setItems(@NotNull Collection items) {
        // Clears and refills the same set, so views already handed out see the new items.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setLocations(@NotNull Collection locations) {
        setItems(locations);
    }

    /**
     * Items already present are not added twice, since items is a set.
     */
    public void addItems(@NotNull Collection items) {
        this.items.addAll(items);
    }

    public void removeItems(@NotNull Collection items) {
        // Items not present are ignored.
        this.items.removeAll(items);
    }

    public boolean contains(@NotNull RepositoryLocation location) {
        return this.items.contains(location);
    }

    public boolean containsItem(@NotNull RepositoryLocation location) {
        return contains(location);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getEntryCount() {
        return getItemCount();
    }

    public int getCount() {
        return getItemCount();
    }
}
