package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * One remembered property: its name and value, stored under "name" and "value".
 */
public final class PropertyHistoryEntry implements Visitor {
    private String name;
    private String value;

    public static PropertyHistoryEntry create() {
        return new PropertyHistoryEntry();
    }

    public static PropertyHistoryEntry create(@NotNull String name, @NotNull String value) {
        PropertyHistoryEntry entry = new PropertyHistoryEntry();
        entry.name = name;
        entry.value = value;
        return entry;
    }

    /**
     * Entries come from create; the empty one is meant to be filled by visit.
     */
    private PropertyHistoryEntry() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void visit(@NotNull WritableSettings settings) {
        settings.setString("name", name);
        settings.setString("value", value);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // A missing key keeps the current field, which is null for an entry made empty.
        name = settings.getString("name", name);
        value = settings.getString("value", value);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PropertyHistoryEntry)) {
            return false;
        }
        PropertyHistoryEntry other = (PropertyHistoryEntry) o;
        // Equality uses name and value, which visit can change. An entry read again while it sits
        // in a hash set or map will not be found there.
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    public int hashCode() {
        return Objects.hash(name, value);
    }
}
