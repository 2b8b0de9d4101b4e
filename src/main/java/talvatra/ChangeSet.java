/*
 * Holds one change set as a text, a set of paths and two flags, and writes it to or reads it from
 * settings under fixed keys through the two visit methods. The constructor copies the given paths
 * into its own hash set. getPaths exposes that set read-only, so callers cannot change the stored
 * paths through either route.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ChangeSet implements Visitor {
    private final Set paths;
    private String text;
    private boolean deleteWhenEmpty;
    private boolean removeUnchangedEntries;

    /**
     * Used by the settings factory; the fields keep their defaults until a read visit fills them.
     */
    public ChangeSet() {
        this.paths = new HashSet();
    }

    public ChangeSet(String text, Set paths, boolean deleteWhenEmpty, boolean removeUnchangedEntries) {
        if (paths == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.paths = new HashSet();
            this.text = text;
            this.paths.addAll(paths);
            this.deleteWhenEmpty = deleteWhenEmpty;
            this.removeUnchangedEntries = removeUnchangedEntries;
        }
    }

    @NotNull
    public Set getPaths() {
        return Collections.unmodifiableSet(this.paths);
    }

    public String getText() {
        return this.text;
    }

    public boolean isDeleteWhenEmpty() {
        return this.deleteWhenEmpty;
    }

    public boolean isRemoveUnchangedEntries() {
        return this.removeUnchangedEntries;
    }

    public void visit(@NotNull WritableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Paths are sorted into a copy before writing, so the stored order does not depend on
            // hash set iteration order; the owned set itself is not reordered.
            List sortedPaths = new ArrayList(this.paths);
            Collections.sort(sortedPaths, new PathNameComparator(this));
            settings.setString("text", this.text);
            settings.setStringCollection("paths", sortedPaths);
            settings.setBoolean("deleteWhenEmpty", this.deleteWhenEmpty);
            settings.setBoolean("removeUnchangedEntries", this.removeUnchangedEntries);
        }
    }

    public void visit(@NotNull ReadableSettings settings) throws SettingsException {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Each getter receives the current field value as its default, so a missing key leaves
            // that field unchanged; the paths are read straight into the owned set.
            this.text = settings.getString("text", this.text);
            settings.getStringCollection("paths", this.paths);
            this.deleteWhenEmpty = settings.getBoolean("deleteWhenEmpty", this.deleteWhenEmpty);
            this.removeUnchangedEntries = settings.getBoolean("removeUnchangedEntries", this.removeUnchangedEntries);
        }
    }
}
