/*
 * Persistable list of change sets, written and read as a node collection under one key. register
 * binds the "ChangeSets" and "ChangeSet" names to their classes and factories, so the registry can
 * build both types when reading settings. getChangeSets returns a read-only view, and
 * setChangeSets replaces the whole content.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ChangeSetList implements Visitor {
    public static void register(DefaultRegistry registry) {
        registry.registerClassCreator("ChangeSets", ChangeSetList.class, new ChangeSetListFactory());
        registry.registerClassCreator("ChangeSet", ChangeSet.class, new ChangeSetFactory());
    }

    private final List changeSets;

    public ChangeSetList() {
        this.changeSets = new ArrayList();
    }

    public List getChangeSets() {
        return Collections.unmodifiableList(this.changeSets);
    }

    /**
     * The list is cleared and refilled rather than swapped, so views returned earlier by
     * getChangeSets show the new content.
     */
    public void setChangeSets(@NotNull List changeSets) {
        if (changeSets == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.changeSets.clear();
            this.changeSets.addAll(changeSets);
        }
    }

    public void visit(@NotNull WritableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            settings.setNodeCollection("changeSets", this.changeSets);
        }
    }

    public void visit(@NotNull ReadableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Objects read from settings go into the existing list.
            settings.getObjectCollection("changeSets", this.changeSets);
        }
    }
}
